/*
 * Serves the logged-in caller's tenant profile. The tenant id comes from the request's auth
 * context, and the tenant row is loaded through TenantService. Three of the row's fields are then
 * returned as a map.
 */
package com.tormeria.healthgame.server.ct.tenant.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.tenant.entity.Tenant;
import com.tormeria.healthgame.server.ct.tenant.service.TenantService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("tenant")
public class TenantController {

    @Resource
    private TenantService tenantService;

    @GetMapping("info")
    public BaseResponse<Map<String, Object>> info() {
        // A null tenant id means there is no login context, so the request is answered with error
        // code 40100 before any database lookup.
        String tenantId = AuthContext.getTenantId();
        if (tenantId == null) {
            return BaseResponse.error("40100", "未登录");
        }
        // getById returns null instead of throwing when no row matches, which is why the check
        // below is needed to map that case to TENANT_NOT_FOUND.
        Tenant tenant = tenantService.getById(tenantId);
        if (tenant == null) {
            return BaseResponse.error(ErrorCode.TENANT_NOT_FOUND.getCode(), ErrorCode.TENANT_NOT_FOUND.getMessage());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("tenantId", tenant.getId());
        data.put("tenantCode", tenant.getTenantCode());
        data.put("name", tenant.getName());
        return BaseResponse.success(data);
    }
}
