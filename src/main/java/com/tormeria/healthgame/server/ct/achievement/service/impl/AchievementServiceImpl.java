/*
 * Shows a user's achievement list and unlocks achievements when events arrive. At startup the
 * injected evaluators are indexed by rule type. tryUnlockByEvent loads the rules bound to an event
 * and builds one evaluation context from the payload, adding the user's counts and training streak
 * for training and health-check events. It runs each rule's evaluator and calls unlock for those
 * that pass. unlock writes a user row only after checking that none exists, and list merges
 * enabled definitions with those rows.
 */
package com.tormeria.healthgame.server.ct.achievement.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementItemVO;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementListResp;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementDefinition;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementRule;
import com.tormeria.healthgame.server.ct.achievement.entity.UserAchievement;
import com.tormeria.healthgame.server.ct.achievement.evaluator.AchievementRuleEvaluator;
import com.tormeria.healthgame.server.ct.achievement.mapper.AchievementDefinitionMapper;
import com.tormeria.healthgame.server.ct.achievement.mapper.AchievementRuleMapper;
import com.tormeria.healthgame.server.ct.achievement.mapper.UserAchievementMapper;
import com.tormeria.healthgame.server.ct.achievement.service.AchievementService;
import com.tormeria.healthgame.server.ct.healthcheck.mapper.HealthCheckRecordMapper;
import com.tormeria.healthgame.server.ct.train.mapper.TrainSessionMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 成就服务实现
 */
@Service
public class AchievementServiceImpl implements AchievementService {

    private static final Logger log = LoggerFactory.getLogger(AchievementServiceImpl.class);

    @Resource
    private AchievementDefinitionMapper achievementDefinitionMapper;
    @Resource
    private UserAchievementMapper userAchievementMapper;
    @Resource
    private AchievementRuleMapper achievementRuleMapper;
    @Resource
    private TrainSessionMapper trainSessionMapper;
    @Resource
    private HealthCheckRecordMapper healthCheckRecordMapper;
    @Resource
    private List<AchievementRuleEvaluator> evaluators;

    private Map<String, AchievementRuleEvaluator> evaluatorMap;

    /**
     * Must run before tryUnlockByEvent, which reads evaluatorMap. If two evaluators report the
     * same rule type, the later one in the injected list replaces the earlier; with no evaluators
     * every rule is skipped.
     */
    @PostConstruct
    public void init() {
        evaluatorMap = new HashMap<>();
        if (evaluators != null) {
            for (AchievementRuleEvaluator evaluator : evaluators) {
                evaluatorMap.put(evaluator.getRuleType(), evaluator);
            }
        }
    }

    @Override
    public AchievementListResp list(String tenantId, String userId) {
        List<AchievementDefinition> definitions = achievementDefinitionMapper.selectEnabledByTenant(tenantId);
        List<String> achievementIds = definitions.stream().map(AchievementDefinition::getAchievementId).collect(Collectors.toList());
        Set<String> unlockedIds = new HashSet<>();
        Map<String, Date> unlockedAtMap = new HashMap<>();
        if (!achievementIds.isEmpty()) {
            // Unlocked ids come from a query limited to the enabled definitions, while unlock
            // times come from all of the user's rows. A time is shown only for ids in the first
            // set, and for duplicate rows the first time seen wins.
            List<String> unlockedList = userAchievementMapper.selectUnlockedAchievementIds(tenantId, userId, achievementIds);
            if (unlockedList != null) unlockedIds.addAll(unlockedList);
            LambdaQueryWrapper<UserAchievement> q = new LambdaQueryWrapper<>();
            q.eq(UserAchievement::getTenantId, tenantId).eq(UserAchievement::getUserId, userId);
            List<UserAchievement> userAchievements = userAchievementMapper.selectList(q);
            if (userAchievements != null) {
                unlockedAtMap = userAchievements.stream().collect(Collectors.toMap(UserAchievement::getAchievementId, UserAchievement::getUnlockedAt, (a, b) -> a));
            }
        }
        // The count comes from its own query rather than from unlockedIds, so it is not tied to
        // the enabled definitions; the total is the number of enabled definitions.
        int unlockedCount = userAchievementMapper.countByTenantAndUser(tenantId, userId);
        List<AchievementItemVO> list = new ArrayList<>();
        for (AchievementDefinition d : definitions) {
            boolean unlocked = unlockedIds.contains(d.getAchievementId());
            Date unlockedAt = unlocked ? unlockedAtMap.get(d.getAchievementId()) : null;
            list.add(new AchievementItemVO(d.getAchievementId(), d.getName(), d.getDescription(), d.getIconUrl(), d.getSortOrder(), unlocked, unlockedAt));
        }
        return new AchievementListResp(list, list.size(), unlockedCount);
    }

    @Override
    public void unlock(String tenantId, String userId, String achievementId) {
        // Returns without effect on any null argument or when a row for this tenant, user and
        // achievement already exists, so a later call for an unlocked achievement inserts nothing.
        if (tenantId == null || userId == null || achievementId == null) return;
        LambdaQueryWrapper<UserAchievement> q = new LambdaQueryWrapper<>();
        q.eq(UserAchievement::getTenantId, tenantId).eq(UserAchievement::getUserId, userId).eq(UserAchievement::getAchievementId, achievementId);
        if (userAchievementMapper.selectCount(q) > 0) return;
        UserAchievement ua = new UserAchievement();
        ua.setTenantId(tenantId);
        ua.setUserId(userId);
        ua.setAchievementId(achievementId);
        Date now = new Date();
        ua.setUnlockedAt(now);
        ua.setCreatedAt(now);
        userAchievementMapper.insert(ua);
        log.debug("achievement unlocked: tenantId={}, userId={}, achievementId={}", tenantId, userId, achievementId);
    }

    @Override
    public void tryUnlockByEvent(String tenantId, String userId, String eventType, Map<String, Object> payload) {
        if (tenantId == null || userId == null || eventType == null) return;
        List<AchievementRule> rules = achievementRuleMapper.selectByTriggerEvent(tenantId, eventType);
        if (rules == null || rules.isEmpty()) return;
        Set<String> alreadyUnlocked = new HashSet<>(userAchievementMapper.selectUnlockedAchievementIds(tenantId, userId,
                rules.stream().map(AchievementRule::getAchievementId).collect(Collectors.toList())));
        // The payload defaults to an empty map so evaluators can read it without a null check, and
        // levelClearCount is always 0 here.
        AchievementEvaluateContext.AchievementEvaluateContextBuilder ctxBuilder = AchievementEvaluateContext.builder()
                .tenantId(tenantId).userId(userId).payload(payload != null ? payload : new HashMap<>())
                .levelClearCount(0);
        // The database counts and streak are only queried for these two events; for other events
        // those context fields keep the builder's defaults.
        if ("TRAIN_END".equals(eventType) || "HEALTH_CHECK_SAVE".equals(eventType)) {
            int trainCount = trainSessionMapper.countCompletedByTenantAndUser(tenantId, userId);
            long healthCheckCount = healthCheckRecordMapper.countByTenantAndUser(tenantId, userId, null);
            Date firstTrainEndTime = trainSessionMapper.getFirstEndTimeByTenantAndUser(tenantId, userId);
            List<String> distinctDates = trainSessionMapper.selectDistinctEndDatesByTenantAndUser(tenantId, userId);
            int consecutiveTrainDays = computeConsecutiveDaysFromToday(distinctDates);
            ctxBuilder.trainCount(trainCount)
                    .healthCheckCount((int) healthCheckCount)
                    .firstTrainEndTime(firstTrainEndTime)
                    .consecutiveTrainDays(consecutiveTrainDays);
        }
        // endTime is accepted as a Date or as a Number read as epoch milliseconds; any other type
        // leaves it null. correctRate is likewise null unless the payload holds a Number.
        if ("TRAIN_END".equals(eventType) && payload != null) {
            Object endTime = payload.get("endTime");
            Date endDate = null;
            if (endTime instanceof Date) {
                endDate = (Date) endTime;
            } else if (endTime instanceof Number) {
                endDate = new Date(((Number) endTime).longValue());
            }
            Object cr = payload.get("correctRate");
            Double correctRate = null;
            if (cr instanceof Number) correctRate = ((Number) cr).doubleValue();
            ctxBuilder.endTime(endDate).correctRate(correctRate);
        }
        // One context object serves all rules, and setRule swaps in the current rule before each
        // evaluation, so evaluators see the rule only through the context at call time.
        AchievementEvaluateContext ctx = ctxBuilder.build();
        for (AchievementRule rule : rules) {
            if (alreadyUnlocked.contains(rule.getAchievementId())) continue;
            ctx.setRule(rule);
            AchievementRuleEvaluator evaluator = evaluatorMap.get(rule.getRuleType());
            if (evaluator == null) continue;
            try {
                if (evaluator.evaluate(ctx)) {
                    unlock(tenantId, userId, rule.getAchievementId());
                    // Adding the id stops a later rule for the same achievement in this loop from
                    // unlocking it again.
                    alreadyUnlocked.add(rule.getAchievementId());
                }
            } catch (Exception e) {
                log.warn("achievement rule evaluate failed: ruleId={}, ruleType={}", rule.getId(), rule.getRuleType(), e);
            }
        }
    }

    /**
     * 从今天起往前计算连续训练天数；遇到早于期望日期的记录即停止，无法解析的日期跳过
     */
    private static int computeConsecutiveDaysFromToday(List<String> distinctDates) {
        // The list is walked in its given order, so the streak is right only when yyyy-MM-dd dates
        // come newest first. For example, with [today, yesterday, three days ago] the first two
        // match and give 2, then the third is earlier than the expected day and stops the loop. A
        // list starting with yesterday stops at once with 0.
        if (distinctDates == null || distinctDates.isEmpty()) return 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String today = sdf.format(cal.getTime());
        int count = 0;
        String expected = today;
        for (String d : distinctDates) {
            if (d == null) continue;
            if (d.equals(expected)) {
                count++;
                cal.add(Calendar.DATE, -1);
                expected = sdf.format(cal.getTime());
            } else {
                try {
                    Date date = sdf.parse(d);
                    Date expectedDate = sdf.parse(expected);
                    // A date that parses to the expected day or later, such as a future date, is
                    // skipped rather than ending the streak; only an earlier date reaches the
                    // break.
                    if (!date.before(expectedDate)) continue;
                } catch (Exception ex) {
                    continue;
                }
                break;
            }
        }
        return count;
    }
}
