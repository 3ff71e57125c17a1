/*
 * Looks up a user's active subscription and reduces it to an API status of active flag, plan type
 * and end time. Which row counts as active is decided entirely by the mapper query; this class
 * does no date or status check of its own.
 */
package com.tormeria.healthgame.server.ct.subscription.service.impl;

import com.tormeria.healthgame.server.ct.subscription.dto.SubscriptionStatusResp;
import com.tormeria.healthgame.server.ct.subscription.entity.UserSubscription;
import com.tormeria.healthgame.server.ct.subscription.mapper.UserSubscriptionMapper;
import com.tormeria.healthgame.server.ct.subscription.service.SubscriptionService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SubscriptionServiceImpl implements SubscriptionService {

    @Resource
    private UserSubscriptionMapper userSubscriptionMapper;

    @Override
    public UserSubscription getActiveSubscription(String tenantId, String userId) {
        return userSubscriptionMapper.selectActiveByTenantAndUser(tenantId, userId);
    }

    @Override
    public SubscriptionStatusResp getStatus(String tenantId, String userId) {
        UserSubscription sub = getActiveSubscription(tenantId, userId);
        // No active row is reported as inactive, with plan type and end time left null.
        if (sub == null) {
            return new SubscriptionStatusResp(false, null, null);
        }
        return new SubscriptionStatusResp(true, sub.getPlanType(), sub.getEndTime());
    }
}
