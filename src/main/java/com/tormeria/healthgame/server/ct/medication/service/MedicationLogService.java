/*
 * Contract for medication check-in logs. Create and delete take only the acting user, while list
 * separates the current user from the target user, so a caller can read another user's logs for a
 * day or a date range.
 */
package com.tormeria.healthgame.server.ct.medication.service;

import com.tormeria.healthgame.server.ct.medication.dto.CreateMedicationLogReq;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationLogVO;

import java.util.List;

public interface MedicationLogService {

    MedicationLogVO create(String tenantId, String userId, CreateMedicationLogReq req);

    void delete(String tenantId, String userId, Long logId);

    List<MedicationLogVO> list(String tenantId, String currentUserId, String targetUserId,
                               String date, String startDate, String endDate, Long medicationId);
}
