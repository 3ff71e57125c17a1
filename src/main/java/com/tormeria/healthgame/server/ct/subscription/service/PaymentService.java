/*
 * Payment service contract: create a pending order for a user, and apply a WeChat payment
 * notification to the order with that number.
 */
package com.tormeria.healthgame.server.ct.subscription.service;

import com.tormeria.healthgame.server.ct.subscription.dto.CreateOrderReq;
import com.tormeria.healthgame.server.ct.subscription.dto.OrderResp;

public interface PaymentService {

    OrderResp createOrder(String tenantId, String userId, CreateOrderReq req);

    void handleWechatNotify(String orderNo, String transactionId);
}
