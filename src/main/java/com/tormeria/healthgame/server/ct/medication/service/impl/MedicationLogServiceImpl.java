/*
 * Records, deletes and lists medication check-ins. Create accepts a log only for the caller's own
 * medication and only once per medication, day and time slot. List first resolves whose logs to
 * read, allowing a family member through FamilyService. It then turns the date arguments into one
 * day or an inclusive range, queries, and attaches medication names looked up once per id. Dates
 * cross the API as strings through the shared per-thread formatters.
 */
package com.tormeria.healthgame.server.ct.medication.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;
import com.tormeria.healthgame.server.ct.medication.dto.CreateMedicationLogReq;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationLogVO;
import com.tormeria.healthgame.server.ct.medication.entity.Medication;
import com.tormeria.healthgame.server.ct.medication.entity.MedicationLog;
import com.tormeria.healthgame.server.ct.medication.mapper.MedicationLogMapper;
import com.tormeria.healthgame.server.ct.medication.mapper.MedicationMapper;
import com.tormeria.healthgame.server.ct.medication.service.MedicationLogService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MedicationLogServiceImpl implements MedicationLogService {

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance. The date pattern
     * both parses request dates and formats logDate in responses.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_DATE = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
    private static final ThreadLocal<SimpleDateFormat> SDF_DATETIME = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    @Resource
    private MedicationLogMapper medicationLogMapper;
    @Resource
    private MedicationMapper medicationMapper;
    @Resource
    private FamilyService familyService;

    @Override
    public MedicationLogVO create(String tenantId, String userId, CreateMedicationLogReq req) {
        // A missing medication and another user's medication give the same bad-request error.
        Medication med = medicationMapper.selectById(req.getMedicationId());
        if (med == null || !med.getTenantId().equals(tenantId) || !med.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.BAD_REQUEST, "药品不存在或无权操作");
        }
        // The date is parsed before the duplicate check because the lookup matches on the parsed
        // day. A missing or malformed date fails here with bad request.
        Date logDate = parseDate(req.getLogDate());
        MedicationLog existing = medicationLogMapper.selectByTenantUserMedicationDateSlot(
                tenantId, userId, req.getMedicationId(), logDate, req.getTimeSlot());
        if (existing != null) {
            throw new BizException(ErrorCode.BAD_REQUEST, "该时段已打卡，不可重复");
        }
        String action = req.getAction();
        // Any other action, including null, is stored as taken.
        if (!"taken".equals(action) && !"skipped".equals(action)) {
            action = "taken";
        }
        MedicationLog log = new MedicationLog();
        log.setTenantId(tenantId);
        log.setUserId(userId);
        log.setMedicationId(req.getMedicationId());
        log.setLogDate(logDate);
        log.setTimeSlot(req.getTimeSlot());
        log.setAction(action);
        // actionTime and createdAt come from the server clock, while logDate is the
        // client-supplied day.
        log.setActionTime(new Date());
        log.setNote(req.getNote());
        log.setCreatedAt(new Date());
        medicationLogMapper.insert(log);
        // toVO reads the id from this entity, so the response carries whatever id the insert wrote
        // back.
        return toVO(log, med.getName());
    }

    @Override
    public void delete(String tenantId, String userId, Long logId) {
        MedicationLog log = medicationLogMapper.selectById(logId);
        // A missing log and another user's log both give FORBIDDEN. Only the owner can delete;
        // family access does not apply here.
        if (log == null || !log.getTenantId().equals(tenantId) || !log.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        medicationLogMapper.deleteById(logId);
    }

    @Override
    public List<MedicationLogVO> list(String tenantId, String currentUserId, String targetUserId,
                                      String date, String startDate, String endDate, Long medicationId) {
        // Access is resolved before any date parsing, so a forbidden target fails with FORBIDDEN
        // even when the dates are malformed.
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        Date logDate = null;
        Date start = null;
        Date end = null;
        // A single date takes precedence, and startDate and endDate are then ignored.
        if (date != null && !date.isEmpty()) {
            logDate = parseDate(date);
            start = logDate;
            end = logDate;
        } else {
            if (startDate != null && !startDate.isEmpty()) {
                start = parseDate(startDate);
            }
            if (endDate != null && !endDate.isEmpty()) {
                end = parseDate(endDate);
            }
        }
        // With no dates at all, the query covers today by the server clock.
        if (start == null && end == null && logDate == null) {
            logDate = new Date();
            start = logDate;
            end = logDate;
        }
        // A one-sided range collapses to one day. For example, when only startDate is given, end
        // is set equal to it.
        if (start != null && end == null) {
            end = start;
        }
        if (end != null && start == null) {
            start = end;
        }
        List<MedicationLog> logs;
        // logDate is set only in the single-date and default cases. A range, even one collapsed to
        // one day, uses the between query instead.
        if (logDate != null) {
            logs = medicationLogMapper.selectByTenantUserAndDate(tenantId, userId, logDate, medicationId);
        } else {
            logs = new ArrayList<>();
            if (start != null && end != null) {
                // The medication filter applies only when medicationId is non-null. Results are
                // ordered by day, then by id.
                LambdaQueryWrapper<MedicationLog> query = new LambdaQueryWrapper<MedicationLog>()
                        .eq(MedicationLog::getTenantId, tenantId)
                        .eq(MedicationLog::getUserId, userId)
                        .between(MedicationLog::getLogDate, start, end)
                        .eq(medicationId != null, MedicationLog::getMedicationId, medicationId)
                        .orderByAsc(MedicationLog::getLogDate)
                        .orderByAsc(MedicationLog::getId);
                List<MedicationLog> found = medicationLogMapper.selectList(query);
                if (found != null) {
                    logs.addAll(found);
                }
            }
        }
        // Names are fetched once per distinct medication id rather than once per log.
        Set<Long> medIds = logs.stream().map(MedicationLog::getMedicationId).collect(Collectors.toSet());
        Map<Long, String> nameMap = new HashMap<>();
        for (Long id : medIds) {
            Medication m = medicationMapper.selectById(id);
            // A medication that is no longer found leaves its logs with an empty name instead of
            // failing the list.
            if (m != null) {
                nameMap.put(id, m.getName());
            }
        }
        return logs.stream().map(l -> toVO(l, nameMap.getOrDefault(l.getMedicationId(), ""))).collect(Collectors.toList());
    }

    private String resolveUserId(String tenantId, String currentUserId, String targetUserId) {
        // A null, empty or own target reads the caller's logs. Any other target must pass the
        // FamilyService check, else the call fails with FORBIDDEN.
        if (targetUserId != null && !targetUserId.isEmpty() && !targetUserId.equals(currentUserId)) {
            if (!familyService.isFamilyMember(tenantId, targetUserId, currentUserId)) {
                throw new BizException(ErrorCode.FORBIDDEN);
            }
            return targetUserId;
        }
        return currentUserId;
    }

    /**
     * The formatter is lenient by default, so out-of-range parts roll over (month 13 becomes
     * January of the next year), and text after the date is ignored.
     */
    private Date parseDate(String s) {
        if (s == null || s.isEmpty()) {
            throw new BizException(ErrorCode.BAD_REQUEST, "日期不能为空");
        }
        try {
            return SDF_DATE.get().parse(s);
        } catch (Exception e) {
            throw new BizException(ErrorCode.BAD_REQUEST, "日期格式错误");
        }
    }

    /**
     * Days are formatted as yyyy-MM-dd and timestamps as yyyy-MM-dd HH:mm:ss in the server's
     * default time zone. Null values stay null.
     */
    private MedicationLogVO toVO(MedicationLog l, String medicationName) {
        return new MedicationLogVO(
                l.getId(),
                l.getMedicationId(),
                medicationName,
                l.getLogDate() != null ? SDF_DATE.get().format(l.getLogDate()) : null,
                l.getTimeSlot(),
                l.getAction(),
                l.getActionTime() != null ? SDF_DATETIME.get().format(l.getActionTime()) : null,
                l.getNote(),
                l.getCreatedAt() != null ? SDF_DATETIME.get().format(l.getCreatedAt()) : null
        );
    }
}
