/*
 * Serves the current user's settings through GET and PUT under settings. Each call hands the work
 * to UserSettingsService and wraps the result in BaseResponse.success. Tenant and user come only
 * from AuthContext, never from the request, so a request body cannot choose whose settings are
 * read or changed.
 */
package com.tormeria.healthgame.server.ct.settings.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.settings.dto.UpdateUserSettingsReq;
import com.tormeria.healthgame.server.ct.settings.dto.UserSettingsVO;
import com.tormeria.healthgame.server.ct.settings.service.UserSettingsService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("settings")
public class SettingsController {

    @Resource
    private UserSettingsService userSettingsService;

    @GetMapping
    public BaseResponse<UserSettingsVO> get() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        UserSettingsVO vo = userSettingsService.get(tenantId, userId);
        return BaseResponse.success(vo);
    }

    @PutMapping
    public BaseResponse<UserSettingsVO> update(@RequestBody UpdateUserSettingsReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // A missing body becomes an empty request, so the service never receives null and sees
        // every field as null instead.
        UserSettingsVO vo = userSettingsService.update(tenantId, userId, req != null ? req : new UpdateUserSettingsReq());
        return BaseResponse.success(vo);
    }
}
