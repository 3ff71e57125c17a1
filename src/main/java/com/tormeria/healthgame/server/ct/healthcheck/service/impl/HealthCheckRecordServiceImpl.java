/*
 * Saves, pages and reads one user's vital-sign check records, storing the request's list fields as
 * JSON strings and parsing them back on read. save builds the entity from the request and inserts
 * it through the record mapper. It then fires an achievement event whose failure is only logged.
 * list clamps the paging input, fetches one page and a total count with the same filters, and
 * resolves type names through the type mapper. getDetail checks tenant and user ownership before
 * parsing the JSON columns, and any parse error becomes an empty list.
 */
package com.tormeria.healthgame.server.ct.healthcheck.service.impl;

import com.tormeria.healthgame.server.ct.achievement.service.AchievementService;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.common.util.IdUtil;
import com.tormeria.healthgame.server.ct.healthcheck.dto.CreateHealthCheckRecordReq;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordDetailResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordListItem;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordListResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordSaveResp;
import com.tormeria.healthgame.server.ct.healthcheck.entity.HealthCheckRecord;
import com.tormeria.healthgame.server.ct.healthcheck.entity.HealthCheckType;
import com.tormeria.healthgame.server.ct.healthcheck.mapper.HealthCheckRecordMapper;
import com.tormeria.healthgame.server.ct.healthcheck.mapper.HealthCheckTypeMapper;
import com.tormeria.healthgame.server.ct.healthcheck.service.HealthCheckRecordService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 生命体征检测结果服务实现
 */
@Service
public class HealthCheckRecordServiceImpl implements HealthCheckRecordService {

    private static final Logger log = LoggerFactory.getLogger(HealthCheckRecordServiceImpl.class);

    /**
     * Used when pageSize is null or below 1; MAX_PAGE_SIZE caps larger requests, so pageSize 80
     * becomes 50.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int MAX_PAGE_SIZE = 50;

    @Resource
    private HealthCheckRecordMapper healthCheckRecordMapper;

    @Resource
    private HealthCheckTypeMapper healthCheckTypeMapper;

    @Resource
    private ObjectMapper objectMapper;

    @Resource
    private AchievementService achievementService;

    @Override
    public HealthCheckRecordSaveResp save(String tenantId, String userId, CreateHealthCheckRecordReq req) {
        // The "rec_" plus IdUtil.nextId() value is the business key that getDetail later looks up;
        // it is also returned to the caller.
        String recordId = "rec_" + IdUtil.nextId();
        HealthCheckRecord record = new HealthCheckRecord();
        record.setRecordId(recordId);
        record.setTenantId(tenantId);
        record.setUserId(userId);
        record.setCheckTypeId(req.getCheckTypeId());
        record.setTotalScore(req.getTotalScore());
        record.setMaxScore(req.getMaxScore());
        record.setResultLevel(req.getResultLevel());
        record.setSummary(req.getSummary());
        record.setDurationSec(req.getDurationSec());
        // The creation time comes from the server clock, not the request.
        record.setCreatedAt(new Date());
        try {
            // A null or empty list leaves its column unset, and getDetail's null/empty checks turn
            // that back into an empty list.
            if (req.getDimensionScores() != null && !req.getDimensionScores().isEmpty()) {
                record.setDimensionScores(objectMapper.writeValueAsString(req.getDimensionScores()));
            }
            if (req.getAnswers() != null && !req.getAnswers().isEmpty()) {
                record.setAnswers(objectMapper.writeValueAsString(req.getAnswers()));
            }
            if (req.getSkippedQuestionIds() != null && !req.getSkippedQuestionIds().isEmpty()) {
                record.setSkippedQuestionIds(objectMapper.writeValueAsString(req.getSkippedQuestionIds()));
            }
        } catch (Exception e) {
            throw new BizException(ErrorCode.BAD_REQUEST);
        }
        // The insert comes before the achievement event so the event fires only after the record
        // has been written.
        healthCheckRecordMapper.insert(record);
        // 成就解锁：保存生命体征检测结果时触发
        try {
            achievementService.tryUnlockByEvent(tenantId, userId, "HEALTH_CHECK_SAVE", null);
        } catch (Exception e) {
            log.warn("achievement tryUnlockByEvent HEALTH_CHECK_SAVE failed", e);
        }
        // The response is built from the in-memory entity rather than read back from the database.
        return new HealthCheckRecordSaveResp(
                recordId,
                record.getCheckTypeId(),
                record.getTotalScore(),
                record.getMaxScore(),
                record.getResultLevel(),
                record.getSummary(),
                record.getCreatedAt()
        );
    }

    @Override
    public HealthCheckRecordListResp list(String tenantId, String userId, String checkTypeId, Integer page, Integer pageSize) {
        // Page is 1-based; null or values below 1 become 1. With page 3 and pageSize 10, offset is
        // (3-1)*10 = 20.
        int p = (page == null || page < 1) ? 1 : page;
        int ps = (pageSize == null || pageSize < 1) ? DEFAULT_PAGE_SIZE : Math.min(pageSize, MAX_PAGE_SIZE);
        int offset = (p - 1) * ps;
        List<HealthCheckRecord> rows = healthCheckRecordMapper.selectPageByTenantAndUser(
                tenantId, userId, checkTypeId, offset, ps
        );
        // The count uses the same tenant, user and type filters as the page query, so total
        // describes the same result set.
        long total = healthCheckRecordMapper.countByTenantAndUser(tenantId, userId, checkTypeId);
        // The set removes duplicate type ids, so each type is queried once per page; null or empty
        // ids are skipped.
        Set<String> typeIds = new HashSet<>();
        for (HealthCheckRecord r : rows) {
            if (r.getCheckTypeId() != null && !r.getCheckTypeId().isEmpty()) {
                typeIds.add(r.getCheckTypeId());
            }
        }
        Map<String, String> typeIdToName = new HashMap<>();
        for (String tid : typeIds) {
            // One mapper call per distinct type id on the page; unknown or nameless types are left
            // out of the map.
            HealthCheckType t = healthCheckTypeMapper.selectByCheckTypeId(tid);
            if (t != null && t.getName() != null) {
                typeIdToName.put(tid, t.getName());
            }
        }
        List<HealthCheckRecordListItem> list = new ArrayList<>();
        for (HealthCheckRecord r : rows) {
            // Records whose type was not found or has no name get a null typeName.
            String typeName = typeIdToName.get(r.getCheckTypeId());
            list.add(new HealthCheckRecordListItem(
                    r.getRecordId(),
                    r.getCheckTypeId(),
                    typeName,
                    r.getTotalScore(),
                    r.getMaxScore(),
                    r.getResultLevel(),
                    r.getSummary(),
                    r.getCreatedAt()
            ));
        }
        // Returns the normalized page and size actually used, not the raw input.
        return new HealthCheckRecordListResp(list, total, p, ps);
    }

    @Override
    public HealthCheckRecordDetailResp getDetail(String tenantId, String userId, String recordId) {
        HealthCheckRecord record = healthCheckRecordMapper.selectByRecordId(recordId);
        // A record owned by another tenant or user gives the same RECORD_NOT_FOUND as a missing
        // one.
        if (record == null || !record.getTenantId().equals(tenantId) || !record.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.RECORD_NOT_FOUND);
        }

        List<HealthCheckRecordDetailResp.DimensionScoreDetail> dimensionScores = new ArrayList<>();
        if (record.getDimensionScores() != null && !record.getDimensionScores().isEmpty()) {
            try {
                // Parses with the request DTO's item type, the same shape save serialized.
                List<CreateHealthCheckRecordReq.DimensionScoreItem> raw = objectMapper.readValue(
                        record.getDimensionScores(),
                        new TypeReference<List<CreateHealthCheckRecordReq.DimensionScoreItem>>() {}
                );
                for (CreateHealthCheckRecordReq.DimensionScoreItem d : raw) {
                    // The dimension name is passed as null because only the id and scores are
                    // stored.
                    dimensionScores.add(new HealthCheckRecordDetailResp.DimensionScoreDetail(
                            d.getDimensionId(), null, d.getScore(), d.getMaxScore()
                    ));
                }
            } catch (Exception e) {
                // 解析失败则返回空列表
            }
        }

        List<HealthCheckRecordDetailResp.AnswerDetail> answers = new ArrayList<>();
        if (record.getAnswers() != null && !record.getAnswers().isEmpty()) {
            try {
                List<CreateHealthCheckRecordReq.AnswerItem> raw = objectMapper.readValue(
                        record.getAnswers(),
                        new TypeReference<List<CreateHealthCheckRecordReq.AnswerItem>>() {}
                );
                for (CreateHealthCheckRecordReq.AnswerItem a : raw) {
                    // The second and fifth arguments are null because the stored answer holds only
                    // the question id, value and score.
                    answers.add(new HealthCheckRecordDetailResp.AnswerDetail(
                            a.getQuestionId(), null, a.getValue(), a.getScore(), null
                    ));
                }
            } catch (Exception e) {
                // 解析失败则返回空列表
            }
        }

        // Starts empty and is replaced only when parsing succeeds, so bad JSON still yields an
        // empty list.
        List<String> skipped = new ArrayList<>();
        if (record.getSkippedQuestionIds() != null && !record.getSkippedQuestionIds().isEmpty()) {
            try {
                skipped = objectMapper.readValue(record.getSkippedQuestionIds(), new TypeReference<List<String>>() {});
            } catch (Exception e) {
                // 解析失败则返回空列表
            }
        }

        // The type name is null here; unlike list, getDetail does not look up the type.
        return new HealthCheckRecordDetailResp(
                record.getRecordId(),
                record.getCheckTypeId(),
                null,
                record.getTotalScore(),
                record.getMaxScore(),
                record.getResultLevel(),
                record.getSummary(),
                dimensionScores,
                answers,
                record.getDurationSec(),
                skipped,
                record.getCreatedAt()
        );
    }
}
