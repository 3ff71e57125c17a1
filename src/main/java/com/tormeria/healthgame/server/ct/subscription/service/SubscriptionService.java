/*
 * Subscription query contract: fetch the raw active subscription entity, or a status summary built
 * from it for the API.
 */
package com.tormeria.healthgame.server.ct.subscription.service;

import com.tormeria.healthgame.server.ct.subscription.dto.SubscriptionStatusResp;
import com.tormeria.healthgame.server.ct.subscription.entity.UserSubscription;

public interface SubscriptionService {

    UserSubscription getActiveSubscription(String tenantId, String userId);

    SubscriptionStatusResp getStatus(String tenantId, String userId);
}
