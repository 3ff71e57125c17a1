/*
 * Exposes GET subscription/status for the logged-in user. It reads the tenant and user from
 * AuthContext, asks SubscriptionService for the active subscription summary, and wraps the result
 * in the standard success envelope.
 */
package com.tormeria.healthgame.server.ct.subscription.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.subscription.dto.SubscriptionStatusResp;
import com.tormeria.healthgame.server.ct.subscription.service.SubscriptionService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订阅状态
 */
@RestController
@RequestMapping("subscription")
public class SubscriptionController {

    @Resource
    private SubscriptionService subscriptionService;

    @GetMapping("status")
    public BaseResponse<SubscriptionStatusResp> status() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // When there is no active subscription this is still a success response, with active=false
        // and null plan and end time.
        SubscriptionStatusResp resp = subscriptionService.getStatus(tenantId, userId);
        return BaseResponse.success(resp);
    }
}
