/*
 * REST endpoints for a user's medication plans. Each handler reads the tenant and user from
 * AuthContext, passes them with the request data to MedicationService, and wraps the result in
 * BaseResponse. Writes always act as the authenticated user. The list and summary reads take an
 * optional userId for viewing another person's medications, and the service decides whether that
 * is allowed.
 */
package com.tormeria.healthgame.server.ct.medication.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.medication.dto.CreateMedicationReq;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationSummaryVO;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationVO;
import com.tormeria.healthgame.server.ct.medication.dto.UpdateMedicationReq;
import com.tormeria.healthgame.server.ct.medication.service.MedicationService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用药管理 API（对接 /medication/*）
 */
@RestController
@RequestMapping("medication")
public class MedicationController {

    /**
     * The only dependency: all business rules and access checks live in this service.
     */
    @Resource
    private MedicationService medicationService;

    @PostMapping
    public BaseResponse<MedicationVO> create(@RequestBody @Valid CreateMedicationReq req) {
        // Identity always comes from the auth context and never from request parameters.
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        MedicationVO vo = medicationService.create(tenantId, userId, req);
        return BaseResponse.success(vo);
    }

    @PutMapping("{id}")
    public BaseResponse<MedicationVO> update(
            @PathVariable Long id,
            @RequestBody UpdateMedicationReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // A null body is replaced with an empty request, so the service always receives a non-null
        // object.
        MedicationVO vo = medicationService.update(tenantId, userId, id, req != null ? req : new UpdateMedicationReq());
        return BaseResponse.success(vo);
    }

    /**
     * Ownership of the id is checked by the service using the caller's tenant and user.
     */
    @DeleteMapping("{id}")
    public BaseResponse<Void> delete(@PathVariable Long id) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        medicationService.delete(tenantId, userId, id);
        // Success carries no payload.
        return BaseResponse.success(null);
    }

    /**
     * status and userId are both optional. userId names the person to view, distinct from the
     * caller.
     */
    @GetMapping("list")
    public BaseResponse<List<MedicationVO>> list(
            @RequestParam(required = false) Integer status,
            @RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        // The caller's id is passed before the requested userId so the service can tell
        // self-access from viewing another person.
        List<MedicationVO> list = medicationService.list(tenantId, currentUserId, userId, status);
        return BaseResponse.success(list);
    }

    /**
     * With no userId the summary covers the caller.
     */
    @GetMapping("summary")
    public BaseResponse<MedicationSummaryVO> summary(@RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        // The current user comes first and the target second, matching list.
        MedicationSummaryVO vo = medicationService.getSummary(tenantId, currentUserId, userId);
        return BaseResponse.success(vo);
    }
}
