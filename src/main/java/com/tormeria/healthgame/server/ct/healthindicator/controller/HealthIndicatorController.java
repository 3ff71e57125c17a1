/*
 * Exposes REST endpoints under "health-indicator" to submit, delete, list and summarize health
 * indicator records. Each handler reads the tenant and user ids from AuthContext, passes them with
 * the request data to HealthIndicatorService, and wraps the result in BaseResponse.success. No
 * business rules live here; filtering, defaults and permission checks are left to the service.
 */
package com.tormeria.healthgame.server.ct.healthindicator.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.healthindicator.dto.RecordVO;
import com.tormeria.healthgame.server.ct.healthindicator.dto.SubmitRecordReq;
import com.tormeria.healthgame.server.ct.healthindicator.dto.SummaryItemVO;
import com.tormeria.healthgame.server.ct.healthindicator.service.HealthIndicatorService;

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

@RestController
@RequestMapping("health-indicator")
public class HealthIndicatorController {

    @Resource
    private HealthIndicatorService healthIndicatorService;

    @PostMapping("record")
    public BaseResponse<RecordVO> submit(@RequestBody @Valid SubmitRecordReq req) {
        final String tenantId = AuthContext.getTenantId();
        final String userId = AuthContext.getUserId();
        RecordVO vo = healthIndicatorService.submit(tenantId, userId, req);
        return BaseResponse.success(vo);
    }

    @DeleteMapping("record/{id}")
    public BaseResponse<Void> delete(@PathVariable Long id) {
        final String tenantId = AuthContext.getTenantId();
        final String userId = AuthContext.getUserId();
        healthIndicatorService.delete(tenantId, userId, id);
        // The endpoint has no payload, so success is built with null to fit BaseResponse<Void>.
        return BaseResponse.success(null);
    }

    /**
     * Every query parameter is optional and arrives as null when absent. The userId parameter is
     * separate from the caller's own id, so a request can name another user and the service
     * decides how to handle it.
     */
    @GetMapping("records")
    public BaseResponse<List<RecordVO>> list(@RequestParam(required = false) String indicatorType,
                                             @RequestParam(required = false) String startDate,
                                             @RequestParam(required = false) String endDate,
                                             @RequestParam(required = false) Integer limit,
                                             @RequestParam(required = false) String userId) {
        final String tenantId = AuthContext.getTenantId();
        final String currentUserId = AuthContext.getUserId();
        // Argument order matters: the caller's id comes before the requested userId, then the
        // filters and limit exactly as received, including nulls.
        List<RecordVO> list = healthIndicatorService.list(tenantId, currentUserId, userId, indicatorType, startDate, endDate, limit);
        return BaseResponse.success(list);
    }

    @GetMapping("summary")
    public BaseResponse<List<SummaryItemVO>> summary(@RequestParam(required = false) Integer days,
                                                     @RequestParam(required = false) String userId) {
        final String tenantId = AuthContext.getTenantId();
        final String currentUserId = AuthContext.getUserId();
        // A null days value is forwarded unchanged; any default window is applied by the service.
        List<SummaryItemVO> list = healthIndicatorService.summary(tenantId, currentUserId, userId, days);
        return BaseResponse.success(list);
    }
}
