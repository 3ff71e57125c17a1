/*
 * Service logic for health indicator records, backed by the record mapper. The family service
 * checks read access and Jackson builds JSON. submit maps each indicator type onto a main numeric
 * value plus an optional JSON extra field, parses client date strings, inserts the row and
 * converts it with toRecordVO. list and summary first resolve whose data may be read through
 * resolveUserId, then clamp their numeric arguments before querying. All outgoing dates are
 * formatted through shared per-thread formatters.
 */
package com.tormeria.healthgame.server.ct.healthindicator.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;
import com.tormeria.healthgame.server.ct.healthindicator.dto.RecordVO;
import com.tormeria.healthgame.server.ct.healthindicator.dto.SubmitRecordReq;
import com.tormeria.healthgame.server.ct.healthindicator.dto.SummaryItemVO;
import com.tormeria.healthgame.server.ct.healthindicator.entity.HealthIndicatorRecord;
import com.tormeria.healthgame.server.ct.healthindicator.mapper.HealthIndicatorRecordMapper;
import com.tormeria.healthgame.server.ct.healthindicator.service.HealthIndicatorService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 健康指标服务实现
 */
@Service
public class HealthIndicatorServiceImpl implements HealthIndicatorService {

    /**
     * Used when list gets no limit or a limit below 1.
     */
    private static final int DEFAULT_LIST_LIMIT = 100;
    /**
     * Upper cap on list size: a requested limit of 500 becomes 200.
     */
    private static final int MAX_LIST_LIMIT = 200;
    private static final int DEFAULT_SUMMARY_DAYS = 30;

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance. The same
     * formatters serve both parsing input and formatting output.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_DATE = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
    /**
     * Accepts ISO-style times with a literal T. It is also the only format used for outgoing
     * date-times.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_DATETIME = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
    /**
     * Accepts space-separated times on input only. Output still uses the T form, so "2024-05-01
     * 08:30:00" comes back as "2024-05-01T08:30:00".
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_DATETIME_ALT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    @Resource
    private HealthIndicatorRecordMapper healthIndicatorRecordMapper;
    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private FamilyService familyService;

    /**
     * Every branch either sets valueMain or throws, so an inserted record always has a main value.
     */
    @Override
    public RecordVO submit(String tenantId, String userId, SubmitRecordReq req) {
        HealthIndicatorRecord record = new HealthIndicatorRecord();
        record.setTenantId(tenantId);
        record.setUserId(userId);
        record.setIndicatorType(req.getIndicatorType());
        // Stays null for types without extra data. It also stays null when the note or quality is
        // empty.
        String valueExtra = null;
        switch (req.getIndicatorType()) {
            case "blood_pressure":
                // The systolic value becomes the main value. The diastolic value goes into the
                // JSON extra field.
                if (req.getSystolic() == null) throw new BizException(ErrorCode.BAD_REQUEST, "血压需传 systolic");
                record.setValueMain(BigDecimal.valueOf(req.getSystolic()));
                Map<String, Object> bpExtra = new HashMap<>();
                // A missing diastolic is stored as 0 rather than omitted, giving {"diastolic":0}.
                bpExtra.put("diastolic", req.getDiastolic() != null ? req.getDiastolic() : 0);
                valueExtra = writeJson(bpExtra);
                break;
            case "mood":
                if (req.getValue() == null) throw new BizException(ErrorCode.BAD_REQUEST, "心情需传 value(1-5)");
                record.setValueMain(req.getValue());
                if (req.getNote() != null && !req.getNote().isEmpty()) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("note", req.getNote());
                    valueExtra = writeJson(m);
                }
                break;
            case "sleep":
                if (req.getValue() == null) throw new BizException(ErrorCode.BAD_REQUEST, "睡眠需传 value(小时)");
                record.setValueMain(req.getValue());
                if (req.getQuality() != null && !req.getQuality().isEmpty()) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("quality", req.getQuality());
                    valueExtra = writeJson(m);
                }
                break;
            case "heart_rate":
            case "temperature":
            case "blood_oxygen":
            case "steps":
                if (req.getValue() == null) throw new BizException(ErrorCode.BAD_REQUEST, "value 不能为空");
                record.setValueMain(req.getValue());
                break;
            default:
                // Unknown types are rejected before any parsing or insert takes place.
                throw new BizException(ErrorCode.BAD_REQUEST, "不支持的 indicatorType");
        }
        record.setValueExtra(valueExtra);
        // A single timestamp is shared so a defaulted recordDate, recordTime and createdAt are
        // identical.
        Date now = new Date();
        Date recordDate, recordTime;
        // Any parse failure in either field becomes one BAD_REQUEST, and nothing is inserted.
        try {
            if (req.getRecordDate() != null && !req.getRecordDate().isEmpty()) {
                recordDate = SDF_DATE.get().parse(req.getRecordDate());
            } else {
                recordDate = now;
            }
            if (req.getRecordTime() != null && !req.getRecordTime().isEmpty()) {
                String rt = req.getRecordTime();
                // The presence of a T picks the pattern. A value without T must match the
                // space-separated pattern.
                if (rt.contains("T")) recordTime = SDF_DATETIME.get().parse(rt);
                else recordTime = SDF_DATETIME_ALT.get().parse(rt);
            } else {
                recordTime = now;
            }
        } catch (Exception e) {
            throw new BizException(ErrorCode.BAD_REQUEST, "recordDate/recordTime 格式错误");
        }
        record.setRecordDate(recordDate);
        record.setRecordTime(recordTime);
        record.setCreatedAt(now);
        healthIndicatorRecordMapper.insert(record);
        // The VO is built from the entity after insert, so it carries whatever id the insert
        // assigned.
        return toRecordVO(record);
    }

    @Override
    public void delete(String tenantId, String userId, Long id) {
        // A missing record and another user's record raise the same FORBIDDEN error. Family access
        // does not apply here, unlike in list and summary.
        HealthIndicatorRecord record = healthIndicatorRecordMapper.selectById(id);
        if (record == null || !record.getTenantId().equals(tenantId) || !record.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        healthIndicatorRecordMapper.deleteById(id);
    }

    @Override
    public List<RecordVO> list(String tenantId, String currentUserId, String targetUserId,
                               String indicatorType, String startDate, String endDate, Integer limit) {
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        // Examples: null becomes 100, 0 becomes 100, 50 stays 50, 500 becomes 200.
        int lim = limit != null && limit >= 1 ? Math.min(limit, MAX_LIST_LIMIT) : DEFAULT_LIST_LIMIT;
        List<HealthIndicatorRecord> rows = healthIndicatorRecordMapper.selectList(
                tenantId, userId, indicatorType, startDate, endDate, lim);
        return rows.stream().map(this::toRecordVO).collect(Collectors.toList());
    }

    @Override
    public List<SummaryItemVO> summary(String tenantId, String currentUserId, String targetUserId, Integer days) {
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        // A null or non-positive value becomes 30. No upper bound is applied.
        int d = days != null && days >= 1 ? days : DEFAULT_SUMMARY_DAYS;
        List<HealthIndicatorRecord> rows = healthIndicatorRecordMapper.selectLatestPerType(tenantId, userId, d);
        // The summary item omits the id and createdAt that toRecordVO includes.
        return rows.stream().map(r -> new SummaryItemVO(
                r.getIndicatorType(),
                r.getValueMain(),
                r.getValueExtra(),
                formatDate(r.getRecordDate()),
                formatDateTime(r.getRecordTime())
        )).collect(Collectors.toList());
    }

    /**
     * Decides whose records the caller may read. It returns either the caller's own id or a
     * permitted family member's id, and throws otherwise.
     */
    private String resolveUserId(String tenantId, String currentUserId, String targetUserId) {
        // An empty target or one equal to the caller skips the family check entirely.
        if (targetUserId == null || targetUserId.isEmpty() || targetUserId.equals(currentUserId)) {
            return currentUserId;
        }
        // The argument order is tenant, target, then caller.
        if (!familyService.isFamilyMember(tenantId, targetUserId, currentUserId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        return targetUserId;
    }

    /**
     * Serialization failure yields null, so the record is still saved with no extra value.
     */
    private String writeJson(Map<String, ?> map) {
        try {
            return objectMapper.writeValueAsString(map);
        } catch (Exception e) {
            return null;
        }
    }

    private RecordVO toRecordVO(HealthIndicatorRecord r) {
        return new RecordVO(
                r.getId(),
                r.getIndicatorType(),
                r.getValueMain(),
                r.getValueExtra(),
                formatDate(r.getRecordDate()),
                formatDateTime(r.getRecordTime()),
                formatDateTime(r.getCreatedAt())
        );
    }

    /**
     * Null dates pass through as null instead of failing.
     */
    private String formatDate(Date d) {
        return d == null ? null : SDF_DATE.get().format(d);
    }

    private String formatDateTime(Date d) {
        return d == null ? null : SDF_DATETIME.get().format(d);
    }
}
