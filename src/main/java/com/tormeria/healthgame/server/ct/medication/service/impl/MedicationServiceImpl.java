/*
 * Stores medication plans and reports on them. Create, update and delete write Medication rows
 * through MedicationMapper after turning request strings into dates and JSON. List and getSummary
 * read rows back for the caller, or for a family member approved by resolveUserId. Every returned
 * plan passes through toVO, which formats stored dates back into text and parses the JSON time
 * slots into a list. getSummary also reads MedicationLog rows to count today's outcomes, and
 * update and delete load the row first and reject it unless both tenant and user match.
 */
package com.tormeria.healthgame.server.ct.medication.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;
import com.tormeria.healthgame.server.ct.medication.dto.CreateMedicationReq;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationSummaryVO;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationVO;
import com.tormeria.healthgame.server.ct.medication.dto.UpdateMedicationReq;
import com.tormeria.healthgame.server.ct.medication.entity.Medication;
import com.tormeria.healthgame.server.ct.medication.entity.MedicationLog;
import com.tormeria.healthgame.server.ct.medication.mapper.MedicationLogMapper;
import com.tormeria.healthgame.server.ct.medication.mapper.MedicationMapper;
import com.tormeria.healthgame.server.ct.medication.service.MedicationService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MedicationServiceImpl implements MedicationService {

    /**
     * Status given to every new plan, and the only status getSummary counts; update can set any
     * other value.
     */
    private static final int STATUS_ACTIVE = 1;
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance; this pattern
     * both parses request dates and formats plan dates.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_DATE = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
    /**
     * Used only to format createdAt and updatedAt in toVO.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_DATETIME = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    @Resource
    private MedicationMapper medicationMapper;
    @Resource
    private MedicationLogMapper medicationLogMapper;
    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private FamilyService familyService;

    /**
     * Status is always active, a missing start date becomes the current date and time, and a
     * missing or empty end date means no end. Reminders stay on unless the request explicitly
     * sends false. The lead time is clamped to 0..30 minutes, so 45 becomes 30 and -5 becomes 0.
     */
    @Override
    public MedicationVO create(String tenantId, String userId, CreateMedicationReq req) {
        Medication m = new Medication();
        m.setTenantId(tenantId);
        m.setUserId(userId);
        m.setName(req.getName());
        m.setSpec(req.getSpec());
        m.setDosage(req.getDosage());
        m.setFrequency(req.getFrequency());
        m.setFrequencyDetail(req.getFrequencyDetail());
        // A null or empty list is stored as null rather than as an empty JSON array.
        m.setTimeSlots(writeJsonStringList(req.getTimeSlots()));
        m.setStartDate(parseDate(req.getStartDate(), true));
        m.setEndDate(req.getEndDate() != null && !req.getEndDate().isEmpty() ? parseDate(req.getEndDate(), false) : null);
        m.setStatus(STATUS_ACTIVE);
        m.setRemindEnabled(req.getRemindEnabled() != null && !req.getRemindEnabled() ? 0 : 1);
        m.setRemindMinutesBefore(req.getRemindMinutesBefore() != null ? Math.min(30, Math.max(0, req.getRemindMinutesBefore())) : 0);
        m.setNote(req.getNote());
        m.setDrugId(req.getDrugId());
        Date now = new Date();
        m.setCreatedAt(now);
        m.setUpdatedAt(now);
        medicationMapper.insert(m);
        return toVO(m);
    }

    /**
     * A partial update: a null field leaves the stored value unchanged. An empty endDate string
     * clears the end date, and an empty timeSlots list clears the slots because
     * writeJsonStringList returns null for it. A missing row and a row owned by another tenant or
     * user both give FORBIDDEN, so callers cannot tell the two apart.
     */
    @Override
    public MedicationVO update(String tenantId, String userId, Long id, UpdateMedicationReq req) {
        Medication m = medicationMapper.selectById(id);
        if (m == null || !m.getTenantId().equals(tenantId) || !m.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        if (req.getName() != null) m.setName(req.getName());
        if (req.getSpec() != null) m.setSpec(req.getSpec());
        if (req.getDosage() != null) m.setDosage(req.getDosage());
        if (req.getFrequency() != null) m.setFrequency(req.getFrequency());
        if (req.getFrequencyDetail() != null) m.setFrequencyDetail(req.getFrequencyDetail());
        if (req.getTimeSlots() != null) m.setTimeSlots(writeJsonStringList(req.getTimeSlots()));
        if (req.getStartDate() != null) m.setStartDate(parseDate(req.getStartDate(), true));
        if (req.getEndDate() != null) m.setEndDate(req.getEndDate().isEmpty() ? null : parseDate(req.getEndDate(), false));
        if (req.getStatus() != null) m.setStatus(req.getStatus());
        if (req.getRemindEnabled() != null) m.setRemindEnabled(req.getRemindEnabled() ? 1 : 0);
        // Same 0..30 clamp as create, applied only when a value is sent.
        if (req.getRemindMinutesBefore() != null) m.setRemindMinutesBefore(Math.min(30, Math.max(0, req.getRemindMinutesBefore())));
        if (req.getNote() != null) m.setNote(req.getNote());
        if (req.getDrugId() != null) m.setDrugId(req.getDrugId());
        m.setUpdatedAt(new Date());
        medicationMapper.updateById(m);
        return toVO(m);
    }

    /**
     * Uses the same ownership check as update, so only the owner can delete a plan.
     */
    @Override
    public void delete(String tenantId, String userId, Long id) {
        Medication m = medicationMapper.selectById(id);
        if (m == null || !m.getTenantId().equals(tenantId) || !m.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        medicationMapper.deleteById(id);
    }

    /**
     * The status filter goes straight to the mapper, and the user is the caller unless
     * targetUserId names an allowed family member.
     */
    @Override
    public List<MedicationVO> list(String tenantId, String currentUserId, String targetUserId, Integer status) {
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        List<Medication> list = medicationMapper.selectByTenantAndUser(tenantId, userId, status);
        return list.stream().map(this::toVO).collect(Collectors.toList());
    }

    /**
     * Items list every active plan whatever its dates, but totalDue counts only plans whose range
     * covers today. Each stored time slot is one dose, and a plan with no slots or unreadable slot
     * JSON counts as one. For example, an in-range plan with ["08:00","20:00"] plus one without
     * slots gives totalDue 3. The taken, skipped and missed counts come from log rows and are not
     * checked against totalDue.
     */
    @Override
    public MedicationSummaryVO getSummary(String tenantId, String currentUserId, String targetUserId) {
        String userId = resolveUserId(tenantId, currentUserId, targetUserId);
        List<Medication> active = medicationMapper.selectByTenantAndUser(tenantId, userId, STATUS_ACTIVE);
        Date today = new Date();
        String todayStr = SDF_DATE.get().format(today);
        // Midnight today, so a plan whose end date is today still counts.
        Date todayStart = parseDate(todayStr, false);
        List<MedicationSummaryVO.MedicationSummaryItem> items = active.stream()
                .map(m -> new MedicationSummaryVO.MedicationSummaryItem(m.getId(), m.getName(), m.getDosage(), m.getFrequency(), m.getFrequencyDetail()))
                .collect(Collectors.toList());
        int totalDue = 0;
        for (Medication med : active) {
            if (inRange(todayStart, med.getStartDate(), med.getEndDate())) {
                List<String> slots = parseTimeSlots(med.getTimeSlots());
                totalDue += slots.isEmpty() ? 1 : slots.size();
            }
        }
        // Counts every log row the mapper returns for today, across all of this user's plans.
        List<MedicationLog> todayLogs = medicationLogMapper.selectByTenantUserAndDate(tenantId, userId, today, null);
        int taken = 0, skipped = 0, missed = 0;
        for (MedicationLog log : todayLogs) {
            // A switch on a null String would throw, so a null action becomes an empty string; it
            // and any other unknown action fall to default and are not counted.
            switch (log.getAction() == null ? "" : log.getAction()) {
                case "taken":
                    taken++;
                    break;
                case "skipped":
                    skipped++;
                    break;
                case "missed":
                    missed++;
                    break;
                default:
                    break;
            }
        }
        MedicationSummaryVO.TodayProgress progress = new MedicationSummaryVO.TodayProgress(totalDue, taken, skipped, missed);
        return new MedicationSummaryVO(items, progress);
    }

    /**
     * A null, empty or own targetUserId resolves to the caller with no check. Any other id needs
     * familyService.isFamilyMember to return true for this tenant, otherwise FORBIDDEN.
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
     * Both bounds are inclusive and either may be null for an open end; a date equal to end is not
     * after it, so it is still in range.
     */
    private boolean inRange(Date date, Date start, Date end) {
        if (start != null && date.before(start)) return false;
        if (end != null && date.after(end)) return false;
        return true;
    }

    /**
     * Unparseable JSON is treated as no slots, which getSummary counts as one dose and toVO shows
     * as an empty list.
     */
    private List<String> parseTimeSlots(String json) {
        if (json == null || json.isEmpty()) return Collections.emptyList();
        try {
            return objectMapper.readValue(json, new TypeReference<List<String>>() {});
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * A serialization failure also returns null, so no slots are stored.
     */
    private String writeJsonStringList(List<String> list) {
        if (list == null || list.isEmpty()) return null;
        try {
            return objectMapper.writeValueAsString(list);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty input gives the current date and time when required, and null otherwise. Text the
     * yyyy-MM-dd format cannot parse raises BAD_REQUEST, and a parsed day lands on local midnight
     * in the default time zone.
     */
    private Date parseDate(String date, boolean required) {
        if (date == null || date.isEmpty()) {
            return required ? new Date() : null;
        }
        try {
            return SDF_DATE.get().parse(date);
        } catch (Exception e) {
            throw new BizException(ErrorCode.BAD_REQUEST, "日期格式错误");
        }
    }

    /**
     * Dates become text again, remindEnabled of 1 becomes true and any other value false, and a
     * null lead time is shown as 0.
     */
    private MedicationVO toVO(Medication m) {
        return new MedicationVO(
                m.getId(),
                m.getName(),
                m.getSpec(),
                m.getDosage(),
                m.getFrequency(),
                m.getFrequencyDetail(),
                parseTimeSlots(m.getTimeSlots()),
                m.getStartDate() != null ? SDF_DATE.get().format(m.getStartDate()) : null,
                m.getEndDate() != null ? SDF_DATE.get().format(m.getEndDate()) : null,
                m.getStatus(),
                m.getRemindEnabled() != null && m.getRemindEnabled() == 1,
                m.getRemindMinutesBefore() != null ? m.getRemindMinutesBefore() : 0,
                m.getNote(),
                m.getDrugId(),
                m.getCreatedAt() != null ? SDF_DATETIME.get().format(m.getCreatedAt()) : null,
                m.getUpdatedAt() != null ? SDF_DATETIME.get().format(m.getUpdatedAt()) : null
        );
    }
}
