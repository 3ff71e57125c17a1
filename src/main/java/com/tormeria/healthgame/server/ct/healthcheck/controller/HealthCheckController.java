/*
 * Exposes the current user's health-check records under health-check/records: saving a record,
 * listing records with an optional type filter and paging, and reading one record by id. Each
 * handler takes the tenant and user ids from AuthContext, not from the request. It passes them
 * with the request values to HealthCheckRecordService and wraps the result in
 * BaseResponse.success.
 */
package com.tormeria.healthgame.server.ct.healthcheck.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.healthcheck.dto.CreateHealthCheckRecordReq;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordDetailResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordListResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordSaveResp;
import com.tormeria.healthgame.server.ct.healthcheck.service.HealthCheckRecordService;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 体检记录 Controller
 */
@RestController
@RequestMapping("health-check/records")
public class HealthCheckController {

    @Resource
    private HealthCheckRecordService healthCheckRecordService;

    /**
     * 保存体检记录
     */
    @PostMapping
    public BaseResponse<HealthCheckRecordSaveResp> save(@RequestBody @Valid CreateHealthCheckRecordReq req) {
        // Spring applies @Valid to the body before this runs. The owner of the saved record comes
        // from the authenticated context, not from any field of the payload.
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        HealthCheckRecordSaveResp resp = healthCheckRecordService.save(tenantId, userId, req);
        return BaseResponse.success(resp);
    }

    /**
     * 获取体检记录列表
     */
    @GetMapping
    public BaseResponse<HealthCheckRecordListResp> list(
            @RequestParam(required = false) String checkTypeId,
            @RequestParam(required = false) Integer page,
            @RequestParam(required = false) Integer pageSize) {
        // checkTypeId, page and pageSize are optional and reach the service as null when omitted.
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        HealthCheckRecordListResp resp = healthCheckRecordService.list(tenantId, userId, checkTypeId, page, pageSize);
        return BaseResponse.success(resp);
    }

    /**
     * 获取体检记录详情
     */
    @GetMapping("{recordId}")
    public BaseResponse<HealthCheckRecordDetailResp> detail(@PathVariable String recordId) {
        // The caller's user id goes with recordId, so the service receives the record id and the
        // requesting user together.
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        HealthCheckRecordDetailResp resp = healthCheckRecordService.getDetail(tenantId, userId, recordId);
        return BaseResponse.success(resp);
    }
}
