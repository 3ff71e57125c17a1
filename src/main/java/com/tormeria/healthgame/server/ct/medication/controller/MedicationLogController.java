/*
 * REST endpoints for medication intake check-ins. Each handler takes tenant and user from
 * AuthContext and delegates to MedicationLogService, returning results in BaseResponse. Creation
 * and deletion act as the authenticated user. Listing accepts an optional userId for another
 * person's logs, plus date filters and a medication filter, all passed to the service unchanged.
 */
package com.tormeria.healthgame.server.ct.medication.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.medication.dto.CreateMedicationLogReq;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationLogVO;
import com.tormeria.healthgame.server.ct.medication.service.MedicationLogService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用药记录打卡 API（对接 /medication-log/*）
 */
@RestController
@RequestMapping("medication-log")
public class MedicationLogController {

    /**
     * The single service that holds all check-in rules.
     */
    @Resource
    private MedicationLogService medicationLogService;

    /**
     * The body is checked with bean validation before the service runs.
     */
    @PostMapping
    public BaseResponse<MedicationLogVO> create(@RequestBody @Valid CreateMedicationLogReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        MedicationLogVO vo = medicationLogService.create(tenantId, userId, req);
        return BaseResponse.success(vo);
    }

    /**
     * The service receives the caller's identity so it can tie the deletion to that user.
     */
    @DeleteMapping("{id}")
    public BaseResponse<Void> delete(@PathVariable Long id) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        medicationLogService.delete(tenantId, userId, id);
        return BaseResponse.success(null);
    }

    /**
     * Either a single date or a startDate–endDate range may be sent; how they combine is decided
     * by the service.
     */
    @GetMapping("list")
    public BaseResponse<List<MedicationLogVO>> list(
            @RequestParam(required = false) String date,
            @RequestParam(required = false) String startDate,
            @RequestParam(required = false) String endDate,
            @RequestParam(required = false) Long medicationId,
            @RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        // Argument order matters: tenant, caller, requested user, then date, start date, end date
        // and medication id.
        List<MedicationLogVO> list = medicationLogService.list(tenantId, currentUserId, userId, date, startDate, endDate, medicationId);
        return BaseResponse.success(list);
    }
}
