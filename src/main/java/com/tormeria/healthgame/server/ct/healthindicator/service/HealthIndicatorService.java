/*
 * Service contract for health indicator records. Writes (submit, delete) act on the caller's own
 * data. Reads (list, summary) take both the current and a target user, so one family member can
 * view another's records.
 */
package com.tormeria.healthgame.server.ct.healthindicator.service;

import com.tormeria.healthgame.server.ct.healthindicator.dto.RecordVO;
import com.tormeria.healthgame.server.ct.healthindicator.dto.SubmitRecordReq;
import com.tormeria.healthgame.server.ct.healthindicator.dto.SummaryItemVO;

import java.util.List;

/**
 * 健康指标服务接口
 */
public interface HealthIndicatorService {

    /**
     * Validates the request per indicator type, stores one record, and returns it as a view
     * object.
     */
    RecordVO submit(String tenantId, String userId, SubmitRecordReq req);

    /**
     * Removes a record only when it belongs to the given tenant and user.
     */
    void delete(String tenantId, String userId, Long id);

    /**
     * Optional filters narrow the result; a null or non-positive limit falls back to a default.
     */
    List<RecordVO> list(String tenantId, String currentUserId, String targetUserId,
                        String indicatorType, String startDate, String endDate, Integer limit);

    /**
     * Returns one latest entry per indicator type within the last days.
     */
    List<SummaryItemVO> summary(String tenantId, String currentUserId, String targetUserId, Integer days);
}
