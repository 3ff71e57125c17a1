/*
 * Runs the training-session lifecycle and builds the figures for the home screen. startSession
 * inserts a session row and reads a starting difficulty from game config. submitEvents stores
 * client events once each. endSession writes a summary JSON, asks the adaptive service for the
 * next difficulty, records an audit row and fires an achievement event. The summary's stats and
 * statsExtension keys are later parsed back by the report and home methods to total training time.
 * The home methods combine completed sessions, health indicator records and fixed goals into
 * percentages clamped to 0–100, for the caller or a permitted family member.
 */
package com.tormeria.healthgame.server.ct.train.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.healthgame.server.ct.achievement.mapper.UserAchievementMapper;
import com.tormeria.healthgame.server.ct.achievement.service.AchievementService;
import com.tormeria.healthgame.server.ct.adaptive.entity.AdaptiveAudit;
import com.tormeria.healthgame.server.ct.adaptive.mapper.AdaptiveAuditMapper;
import com.tormeria.healthgame.server.ct.adaptive.model.AdaptiveResult;
import com.tormeria.healthgame.server.ct.adaptive.model.Difficulty;
import com.tormeria.healthgame.server.ct.adaptive.service.AdaptiveService;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.common.util.IdUtil;
import com.tormeria.healthgame.server.ct.configcenter.util.ConfigLoader;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;
import com.tormeria.healthgame.server.ct.healthindicator.entity.HealthIndicatorRecord;
import com.tormeria.healthgame.server.ct.healthindicator.mapper.HealthIndicatorRecordMapper;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionResp;
import com.tormeria.healthgame.server.ct.train.dto.EventBatchReq;
import com.tormeria.healthgame.server.ct.train.dto.EventBatchResp;
import com.tormeria.healthgame.server.ct.train.dto.PlanSessionItemResp;
import com.tormeria.healthgame.server.ct.train.dto.StartSessionReq;
import com.tormeria.healthgame.server.ct.train.dto.StartSessionResp;
import com.tormeria.healthgame.server.ct.train.dto.TrainReportResp;
import com.tormeria.healthgame.server.ct.train.entity.TrainEvent;
import com.tormeria.healthgame.server.ct.train.entity.TrainSession;
import com.tormeria.healthgame.server.ct.train.mapper.TrainEventMapper;
import com.tormeria.healthgame.server.ct.train.mapper.TrainSessionMapper;
import com.tormeria.healthgame.server.ct.train.service.TrainService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no mutable state of its own; every field is an injected mapper or service, so calls share
 * data only through the database.
 */
@Service
public class TrainServiceImpl implements TrainService {

    private static final Logger log = LoggerFactory.getLogger(TrainServiceImpl.class);

    @Resource
    private TrainSessionMapper trainSessionMapper;
    @Resource
    private TrainEventMapper trainEventMapper;
    @Resource
    private AdaptiveService adaptiveService;
    @Resource
    private AdaptiveAuditMapper adaptiveAuditMapper;
    @Resource
    private ConfigLoader configLoader;
    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private AchievementService achievementService;
    @Resource
    private HealthIndicatorRecordMapper healthIndicatorRecordMapper;
    @Resource
    private FamilyService familyService;
    @Resource
    private UserAchievementMapper userAchievementMapper;

    /**
     * Inserts the session before reading config, so a missing or broken game config never stops a
     * session from starting; it only leaves both difficulty values in the response null.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public StartSessionResp startSession(String tenantId, String userId, StartSessionReq req) {
        // This generated id is separate from the row primary key set just below; later calls look
        // the session up by this value together with the tenant.
        String sessionId = IdUtil.nextId();
        TrainSession session = new TrainSession();
        session.setId(IdUtil.nextId());
        session.setTenantId(tenantId);
        session.setUserId(userId);
        session.setSessionId(sessionId);
        session.setGameId(req.getGameId());
        session.setLevelId(req.getLevelId());
        session.setPlanId(req.getPlanId());
        session.setStartTime(new Date());
        session.setCreateTime(new Date());
        session.setUpdateTime(new Date());
        trainSessionMapper.insert(session);

        Difficulty acceptedDifficulty = null;
        Map<String, Object> acceptedDifficultyExtension = null;
        // Any failure while loading or walking the config is logged at debug level and swallowed,
        // leaving acceptedDifficulty and acceptedDifficultyExtension null.
        try {
            JsonNode config = configLoader.loadGameConfig(tenantId, req.getGameId(), "1.0.0");
            // Requires the path levels, then the requested levelId; if any step is absent, both
            // difficulty values stay null.
            if (config != null && config.has("levels") && config.get("levels").has(req.getLevelId())) {
                JsonNode level = config.get("levels").get(req.getLevelId());
                if (level.has("difficulty")) {
                    JsonNode diffNode = level.get("difficulty");
                    try {
                        // When the node maps onto Difficulty, the extension stays null; the catch
                        // below keeps the unmapped node as a raw map instead.
                        acceptedDifficulty = objectMapper.treeToValue(diffNode, Difficulty.class);
                    } catch (Exception e) {
                        // 无法映射为统一结构时，占位透传原始 JSON
                        @SuppressWarnings("unchecked")
                        Map<String, Object> ext = objectMapper.convertValue(diffNode, Map.class);
                        acceptedDifficultyExtension = ext;
                    }
                }
                // Consulted only when no typed difficulty was produced, so it also replaces a raw
                // map kept from a failed difficulty mapping whenever the level defines
                // difficultyExtension.
                if (acceptedDifficulty == null && level.has("difficultyExtension")) {
                    acceptedDifficultyExtension = objectMapper.convertValue(level.get("difficultyExtension"), Map.class);
                }
            }
        } catch (Exception e) {
            log.debug("load initial difficulty from config failed: {}", e.getMessage());
        }

        return new StartSessionResp(sessionId, acceptedDifficulty, acceptedDifficultyExtension);
    }

    /**
     * Checks that the session belongs to the caller, then inserts each event unless its
     * clientEventId already exists for the tenant. The lookup is by tenant, not by session, so an
     * id already used in another session also counts as a duplicate. Example: a batch of 5 in
     * which 2 ids are already stored returns accepted 3, duplicated 2.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public EventBatchResp submitEvents(String tenantId, String userId, EventBatchReq req) {
        String sessionId = req.getSessionId();
        TrainSession session = trainSessionMapper.selectByTenantAndSessionId(tenantId, sessionId);
        // A session owned by another user raises the same error as a missing one, so callers
        // cannot tell the two cases apart.
        if (session == null || !session.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.SESSION_NOT_FOUND);
        }
        int accepted = 0;
        int duplicated = 0;
        for (EventBatchReq.EventItem item : req.getEvents()) {
            if (trainEventMapper.selectByTenantAndClientEventId(tenantId, item.getClientEventId()) != null) {
                duplicated++;
                continue;
            }
            TrainEvent event = new TrainEvent();
            event.setId(IdUtil.nextId());
            event.setTenantId(tenantId);
            event.setSessionId(sessionId);
            event.setClientEventId(item.getClientEventId());
            event.setEventType(item.getEventType());
            event.setTrialIndex(item.getTrialIndex());
            event.setTs(item.getTs());
            event.setPayload(item.getPayload());
            event.setDifficultySnapshot(item.getDifficultySnapshot());
            event.setCreateTime(new Date());
            trainEventMapper.insert(event);
            accepted++;
        }
        return new EventBatchResp(accepted, duplicated);
    }

    /**
     * Steps run in a fixed order: store summary and end time, compute next difficulty, insert the
     * audit, then fire the achievement event. Under the transaction, a failure in computeNext or
     * the audit insert rolls back the end-time update. Achievement failures are caught, so they
     * never undo the session end.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public EndSessionResp endSession(String tenantId, String userId, EndSessionReq req) {
        TrainSession session = trainSessionMapper.selectByTenantAndSessionId(tenantId, req.getSessionId());
        if (session == null || !session.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.SESSION_NOT_FOUND);
        }
        // 合并 stats 与扩展字段为 summary JSON
        String summaryJson = buildSummaryJson(req);
        // The summary is the only place session duration is kept; sumDurationMinutes reads it back
        // through parseDurationSec.
        session.setSummary(summaryJson);
        session.setEndTime(new Date());
        session.setUpdateTime(new Date());
        trainSessionMapper.updateById(session);

        String gameId = session.getGameId();
        // The adaptive service receives the whole end request, including the client's current
        // difficulty and stats.
        AdaptiveResult result = adaptiveService.computeNext(tenantId, gameId, req);

        AdaptiveAudit audit = new AdaptiveAudit();
        audit.setId(IdUtil.nextId());
        audit.setTenantId(tenantId);
        audit.setSessionId(req.getSessionId());
        // The stats snapshot is exactly the summary stored on the session, so the audit and the
        // session agree.
        audit.setStatsSnapshot(summaryJson);
        // serializeDifficultyOrExtension already falls back to "{}" internally, so this catch
        // mainly guards the reasons serialization. On failure the audit row is still inserted,
        // with that field unset.
        try {
            audit.setCurrentDifficultySnapshot(serializeDifficultyOrExtension(req.getCurrentDifficulty(), req.getDifficultyExtension()));
            audit.setNextDifficultySnapshot(serializeDifficultyOrExtension(result.getNextDifficulty(), result.getNextDifficultyExtension()));
            // Null reasons are stored as "[]" so the audit column always holds a JSON array when
            // serialization succeeds.
            audit.setReasonsSnapshot(objectMapper.writeValueAsString(result.getReasons() != null ? result.getReasons() : Collections.emptyList()));
        } catch (Exception e) {
            log.warn("audit snapshot serialize failed", e);
        }
        audit.setCreateTime(new Date());
        adaptiveAuditMapper.insert(audit);

        // 触发成就事件（失败日志兜底，不影响主流程）
        try {
            Map<String, Object> achievementPayload = new HashMap<>();
            // Uses the end time just set on the session. correctRate is added only when the client
            // sent stats with an acc value.
            achievementPayload.put("endTime", session.getEndTime());
            if (req.getStats() != null && req.getStats().getAcc() != null) {
                achievementPayload.put("correctRate", req.getStats().getAcc());
            }
            achievementService.tryUnlockByEvent(tenantId, userId, "TRAIN_END", achievementPayload);
        } catch (Exception e) {
            log.warn("achievement tryUnlockByEvent TRAIN_END failed", e);
        }

        // Returns the adaptive result as is, so reasons may be null here even though the audit
        // stores "[]".
        return new EndSessionResp(result.getNextDifficulty(), result.getReasons(), result.getNextDifficultyExtension());
    }

    /**
     * Clamps the limit: null, 0 or -5 give 50; 30 stays 30; 500 becomes 100. totalCount counts
     * every completed session regardless of the limit, so it can exceed the number of sessions
     * returned.
     */
    @Override
    public TrainReportResp getReport(String tenantId, String userId, Integer limit) {
        int lim = limit == null || limit <= 0 ? 50 : Math.min(limit, 100);
        int totalCount = trainSessionMapper.countCompletedByTenantAndUser(tenantId, userId);
        LambdaQueryWrapper<TrainSession> q = new LambdaQueryWrapper<>();
        // Only sessions with an end time count as completed. They are sorted newest end first, and
        // lim is a bounded int, so the appended clause is always LIMIT with a value from 1 to 100.
        q.eq(TrainSession::getTenantId, tenantId).eq(TrainSession::getUserId, userId).isNotNull(TrainSession::getEndTime).orderByDesc(TrainSession::getEndTime).last("LIMIT " + lim);
        List<TrainSession> list = trainSessionMapper.selectList(q);
        List<PlanSessionItemResp> sessions = list.stream().map(s -> new PlanSessionItemResp(s.getSessionId(), s.getGameId(), s.getLevelId(), s.getStartTime(), s.getEndTime(), s.getSummary())).collect(Collectors.toList());
        return new TrainReportResp(totalCount, sessions);
    }

    /**
     * Reports today's figures for the resolved user, using the JVM default time zone for the day
     * boundaries. Example: 6000 steps gives 75 and 10 training minutes gives 50, so completionRate
     * is (75 + 50) / 2 = 62, truncated by integer division.
     */
    @Override
    public Map<String, Object> getHomeEntry(String tenantId, String currentUserId, String targetUserId) {
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        Date now = new Date();
        Date dayStart = startOfDay(now);
        Date dayEnd = endOfDay(now);
        String dayStr = formatDay(now);

        List<TrainSession> todaySessions = trainSessionMapper.selectCompletedByRange(tenantId, userId, dayStart, dayEnd);
        int trainMinutes = sumDurationMinutes(todaySessions);

        // Steps fall back at most 1 day before today, while heart rate and sleep fall back up to 3
        // days.
        Integer stepValue = getLatestIndicatorValue(tenantId, userId, "steps", dayStr, 1);
        if (stepValue == null) {
            stepValue = 0;
        }
        Integer heartValue = getLatestIndicatorValue(tenantId, userId, "heart_rate", dayStr, 3);
        Double sleepHours = getLatestIndicatorDecimal(tenantId, userId, "sleep", dayStr, 3);

        // The goals are fixed here rather than read per user or tenant.
        int stepGoal = 8000;
        int trainGoalMinutes = 20;

        // 分别按步数目标 + 训练目标计算百分比，再取平均
        int stepPct = percent(stepValue, stepGoal);
        int trainPct = percent(trainMinutes, trainGoalMinutes);
        int completionRate = (stepPct + trainPct) / 2;

        Map<String, Object> out = new HashMap<>();
        out.put("steps", stepValue);
        out.put("stepGoal", stepGoal);
        out.put("trainMinutes", trainMinutes);
        // A missing heart rate or sleep value is shown as 0, while its tag is computed from the
        // null and reads "暂无".
        out.put("heartRate", heartValue != null ? heartValue : 0);
        out.put("heartTag", heartTag(heartValue));
        out.put("sleepHours", sleepHours != null ? sleepHours : 0D);
        out.put("sleepTag", sleepTag(sleepHours));
        out.put("completionRate", completionRate);
        return out;
    }

    /**
     * Covers the Monday–Sunday week that contains today. The label "继续加油" is chosen only when both
     * rates are under 70. Example: 3 sessions gives percent(3, 7) = 43, and 42000 steps gives 75,
     * so the label is "持续进步".
     */
    @Override
    public Map<String, Object> getHomeWeekTrend(String tenantId, String currentUserId, String targetUserId) {
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        Date now = new Date();
        Date weekStart = startOfWeek(now);
        Date weekEnd = endOfWeek(now);
        String weekStartStr = formatDay(weekStart);
        String weekEndStr = formatDay(weekEnd);

        List<TrainSession> weekSessions = trainSessionMapper.selectCompletedByRange(tenantId, userId, weekStart, weekEnd);
        int weekTrainCount = weekSessions == null ? 0 : weekSessions.size();
        int totalMinutes = sumDurationMinutes(weekSessions);

        // Counts medals unlocked within the same week window used for sessions.
        int unlockedCount = userAchievementMapper.countUnlockedInRange(tenantId, userId, weekStart, weekEnd);

        // Sums up to 200 step records whose day strings fall between Monday and Sunday.
        Integer stepSum = sumIndicator(tenantId, userId, "steps", weekStartStr, weekEndStr);
        if (stepSum == null) {
            stepSum = 0;
        }

        int weekGoal = 7;        // 按天估算周训练目标
        int exerciseGoal = 56000; // 按天 8000 步 * 7

        int trainCompletionRate = percent(weekTrainCount, weekGoal);
        int exerciseCompletionRate = percent(stepSum, exerciseGoal);
        String trendLabel = (trainCompletionRate < 70 && exerciseCompletionRate < 70) ? "继续加油" : "持续进步";

        Map<String, Object> out = new HashMap<>();
        out.put("trainCompletionRate", trainCompletionRate);
        out.put("exerciseCompletionRate", exerciseCompletionRate);
        out.put("weekTrainCount", weekTrainCount);
        out.put("totalMinutes", totalMinutes);
        out.put("unlockedMedals", unlockedCount);
        out.put("trendLabel", trendLabel);
        return out;
    }

    /**
     * Adds stats, statsExtension and difficultyExtension only when present and non-empty. It
     * returns "{}" when none are set or serialization fails, so the summary column is never null
     * after endSession.
     */
    private String buildSummaryJson(EndSessionReq req) {
        Map<String, Object> map = new HashMap<>();
        if (req.getStats() != null) {
            map.put("stats", req.getStats());
        }
        if (req.getStatsExtension() != null && !req.getStatsExtension().isEmpty()) {
            map.put("statsExtension", req.getStatsExtension());
        }
        if (req.getDifficultyExtension() != null && !req.getDifficultyExtension().isEmpty()) {
            map.put("difficultyExtension", req.getDifficultyExtension());
        }
        if (map.isEmpty()) {
            return "{}";
        }
        try {
            return objectMapper.writeValueAsString(map);
        } catch (Exception e) {
            log.warn("buildSummaryJson failed", e);
            return "{}";
        }
    }

    /**
     * A non-null difficulty always wins over the extension. A null or empty extension, or any
     * serialization error, yields "{}".
     */
    private String serializeDifficultyOrExtension(Object difficulty, Map<String, Object> extension) {
        try {
            if (difficulty != null) {
                return objectMapper.writeValueAsString(difficulty);
            }
            // 若未传 difficulty 则退化为 extension 原样序列化
            if (extension == null || extension.isEmpty()) {
                return "{}";
            }
            return objectMapper.writeValueAsString(extension);
        } catch (Exception e) {
            log.debug("serialize difficulty failed", e);
            return "{}";
        }
    }

    /**
     * A blank target, or one equal to the caller, means the caller's own data. Any other target
     * needs isFamilyMember(tenant, target, caller) to be true, otherwise FORBIDDEN is thrown.
     */
    private String resolveUserId(String tenantId, String currentUserId, String targetUserId) {
        if (targetUserId == null || targetUserId.isEmpty() || targetUserId.equals(currentUserId)) {
            return currentUserId;
        }
        if (!familyService.isFamilyMember(tenantId, targetUserId, currentUserId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        return targetUserId;
    }

    /**
     * Adds up seconds first and rounds to minutes only once at the end. Example: 90 s + 100 s =
     * 190 s, 190 / 60 = 3.17, result 3. A null session in the list counts as 0.
     */
    private int sumDurationMinutes(List<TrainSession> sessions) {
        if (sessions == null || sessions.isEmpty()) {
            return 0;
        }
        int totalSec = 0;
        for (TrainSession s : sessions) {
            totalSec += parseDurationSec(s == null ? null : s.getSummary());
        }
        // A non-positive total returns 0 instead of a negative minute count.
        if (totalSec <= 0) {
            return 0;
        }
        return (int) Math.round(totalSec / 60.0);
    }

    /**
     * Takes the first positive value in this order: stats.durationSec, statsExtension.durationSec,
     * stats.durationMinutes × 60, statsExtension.durationMinutes × 60. Malformed JSON gives 0.
     * Minutes are rounded before multiplying: {"stats":{"durationMinutes":2.4}} gives 2 × 60 =
     * 120.
     */
    private int parseDurationSec(String summaryJson) {
        if (summaryJson == null || summaryJson.isEmpty()) {
            return 0;
        }
        try {
            JsonNode root = objectMapper.readTree(summaryJson);
            JsonNode stats = root.path("stats");
            JsonNode ext = root.path("statsExtension");

            int sec = toInt(stats.path("durationSec"));
            if (sec > 0) {
                return sec;
            }
            sec = toInt(ext.path("durationSec"));
            if (sec > 0) {
                return sec;
            }

            int min = toInt(stats.path("durationMinutes"));
            if (min <= 0) {
                min = toInt(ext.path("durationMinutes"));
                if (min <= 0) {
                    return 0;
                }
                return min * 60;
            }
            return min * 60;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * path() yields a missing node rather than null for absent keys, and those map to 0. Decimals
     * and numeric text are rounded with Math.round, so "12.5" gives 13. Booleans, objects and
     * unparsable text give 0.
     */
    private int toInt(JsonNode n) {
        if (n == null || n.isMissingNode() || n.isNull()) {
            return 0;
        }
        if (n.isInt() || n.isLong()) {
            return n.asInt();
        }
        if (n.isDouble() || n.isFloat() || n.isBigDecimal()) {
            return (int) Math.round(n.asDouble());
        }
        if (n.isTextual()) {
            try {
                return (int) Math.round(Double.parseDouble(n.asText()));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Rounds half up to a whole number; 72.5 becomes 73.
     */
    private Integer getLatestIndicatorValue(String tenantId, String userId, String type, String endDate, int fallbackDays) {
        BigDecimal v = getLatestIndicatorDecimalRaw(tenantId, userId, type, endDate, fallbackDays);
        return v == null ? null : v.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * Keeps one decimal, rounding half up; 7.25 becomes 7.3.
     */
    private Double getLatestIndicatorDecimal(String tenantId, String userId, String type, String endDate, int fallbackDays) {
        BigDecimal v = getLatestIndicatorDecimalRaw(tenantId, userId, type, endDate, fallbackDays);
        return v == null ? null : v.setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * First queries endDate alone for one row, and uses it only if its value is non-null.
     * Otherwise it widens to [endDate − fallbackDays, endDate] and returns the first row's value,
     * which may itself be null. With fallbackDays 3 the range spans four calendar days. A negative
     * fallbackDays is treated as 0, repeating the same-day query.
     */
    private BigDecimal getLatestIndicatorDecimalRaw(String tenantId, String userId, String type, String endDate, int fallbackDays) {
        List<HealthIndicatorRecord> list = healthIndicatorRecordMapper.selectList(tenantId, userId, type, endDate, endDate, 1);
        if (list != null && !list.isEmpty() && list.get(0).getValueMain() != null) {
            return list.get(0).getValueMain();
        }
        Calendar c = Calendar.getInstance();
        // endDate comes from formatDay, so it parses back to local midnight of that day.
        c.setTime(parseDay(endDate));
        c.add(Calendar.DAY_OF_MONTH, -Math.max(0, fallbackDays));
        String start = formatDay(c.getTime());
        List<HealthIndicatorRecord> fallback = healthIndicatorRecordMapper.selectList(tenantId, userId, type, start, endDate, 1);
        if (fallback != null && !fallback.isEmpty()) {
            return fallback.get(0).getValueMain();
        }
        return null;
    }

    /**
     * Reads at most 200 rows, skips null rows and null values, and rounds the total half up. An
     * empty result gives 0, not null.
     */
    private Integer sumIndicator(String tenantId, String userId, String type, String startDate, String endDate) {
        List<HealthIndicatorRecord> list = healthIndicatorRecordMapper.selectList(tenantId, userId, type, startDate, endDate, 200);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (HealthIndicatorRecord r : list) {
            if (r != null && r.getValueMain() != null) {
                sum = sum.add(r.getValueMain());
            }
        }
        return sum.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * Rounds to the nearest whole percent and clamps to 0–100; 7000 of 8000 gives 87.5, then 88. A
     * goal of zero or less returns 0 rather than dividing by it.
     */
    private int percent(int value, int goal) {
        if (goal <= 0) {
            return 0;
        }
        int p = (int) Math.round((value * 100.0) / goal);
        if (p < 0) {
            return 0;
        }
        return Math.min(100, p);
    }

    /**
     * Below 60 is "偏低", 60 to 100 inclusive is "正常", and above 100 is "偏高". Null or non-positive
     * values get "暂无".
     */
    private String heartTag(Integer heartRate) {
        if (heartRate == null || heartRate <= 0) {
            return "暂无";
        }
        if (heartRate < 60) {
            return "偏低";
        }
        if (heartRate <= 100) {
            return "正常";
        }
        return "偏高";
    }

    /**
     * Under 6 hours is "不足", 6 to 9 inclusive is "良好", and over 9 is "偏多". Null or non-positive
     * values get "暂无".
     */
    private String sleepTag(Double hour) {
        if (hour == null || hour <= 0) {
            return "暂无";
        }
        if (hour < 6) {
            return "不足";
        }
        if (hour <= 9) {
            return "良好";
        }
        return "偏多";
    }

    /**
     * Uses the JVM default time zone, like every date helper below.
     */
    private Date startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Ends on the last millisecond, so range queries with inclusive bounds cover the whole day.
     */
    private Date endOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * Computes a Monday start by hand, independent of the locale's first day of week. Sunday moves
     * back 6 days; other days move back by day − MONDAY. Example: Wednesday (4) minus Monday (2)
     * gives diff −2.
     */
    private Date startOfWeek(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(startOfDay(d));
        int day = c.get(Calendar.DAY_OF_WEEK);
        int diff = day == Calendar.SUNDAY ? -6 : (Calendar.MONDAY - day);
        c.add(Calendar.DAY_OF_MONTH, diff);
        return c.getTime();
    }

    /**
     * Sunday of the same week, at its last millisecond.
     */
    private Date endOfWeek(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(startOfWeek(d));
        c.add(Calendar.DAY_OF_MONTH, 6);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * Zero-padded year-month-day text, the form passed to the indicator mapper and read back by
     * parseDay.
     */
    private String formatDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return String.format("%04d-%02d-%02d", y, m, day);
    }

    /**
     * Reads the year-month-day form back as local midnight. Any parse failure returns the current
     * time instead, so the fallback range in getLatestIndicatorDecimalRaw is then anchored on now.
     */
    private Date parseDay(String day) {
        try {
            String[] arr = day.split("-");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, Integer.parseInt(arr[0]));
            c.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } catch (Exception e) {
            return new Date();
        }
    }

}
