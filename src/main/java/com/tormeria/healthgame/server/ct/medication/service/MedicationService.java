/*
 * Contract for a user's medication entries. Create, update and delete act within one tenant and
 * user. List and getSummary separate the current user from the target user whose entries are read,
 * and list can filter by status.
 */
package com.tormeria.healthgame.server.ct.medication.service;

import com.tormeria.healthgame.server.ct.medication.dto.CreateMedicationReq;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationSummaryVO;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationVO;
import com.tormeria.healthgame.server.ct.medication.dto.UpdateMedicationReq;

import java.util.List;

/**
 * 用药管理：用药的增删改查与汇总。
 */
public interface MedicationService {

    MedicationVO create(String tenantId, String userId, CreateMedicationReq req);

    MedicationVO update(String tenantId, String userId, Long medicationId, UpdateMedicationReq req);

    void delete(String tenantId, String userId, Long medicationId);

    List<MedicationVO> list(String tenantId, String currentUserId, String targetUserId, Integer status);

    MedicationSummaryVO getSummary(String tenantId, String currentUserId, String targetUserId);
}
