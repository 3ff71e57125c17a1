/*
 * Creates pending payment orders and, on a payment callback, marks the order paid and grants or
 * extends a subscription. createOrder prices the plan, inserts a PENDING row and returns the order
 * number with client payment parameters. handleWechatNotify finds the order by number alone, exits
 * early if it is missing or already PAID, and otherwise updates the order and then either
 * lengthens the user's unexpired subscription or inserts a new one. Each method runs in one
 * transaction, so the order update and the subscription write commit or roll back together.
 */
package com.tormeria.healthgame.server.ct.subscription.service.impl;

import com.tormeria.healthgame.server.ct.common.util.IdUtil;
import com.tormeria.healthgame.server.ct.subscription.dto.CreateOrderReq;
import com.tormeria.healthgame.server.ct.subscription.dto.OrderResp;
import com.tormeria.healthgame.server.ct.subscription.entity.PaymentOrder;
import com.tormeria.healthgame.server.ct.subscription.entity.UserSubscription;
import com.tormeria.healthgame.server.ct.subscription.mapper.PaymentOrderMapper;
import com.tormeria.healthgame.server.ct.subscription.mapper.UserSubscriptionMapper;
import com.tormeria.healthgame.server.ct.subscription.service.PaymentService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PaymentServiceImpl implements PaymentService {

    private static final Logger log = LoggerFactory.getLogger(PaymentServiceImpl.class);

    /**
     * Order status values stored in the status column; only these two are written here.
     */
    private static final String STATUS_PENDING = "PENDING";
    private static final String STATUS_PAID = "PAID";

    @Resource
    private PaymentOrderMapper paymentOrderMapper;
    @Resource
    private UserSubscriptionMapper userSubscriptionMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public OrderResp createOrder(String tenantId, String userId, CreateOrderReq req) {
        // Order number is "ORD", then the current epoch milliseconds, then the first 8 characters
        // of a fresh id; substring throws if nextId returns fewer than 8 characters.
        String orderNo = "ORD" + System.currentTimeMillis() + IdUtil.nextId().substring(0, 8);
        // Any plan type other than MONTHLY or YEARLY, including null, is priced at 9.9.
        // BigDecimal.valueOf goes through Double.toString, so these amounts keep exactly one
        // decimal place, such as 29.9, not the binary expansion.
        BigDecimal amount = BigDecimal.valueOf(9.9);
        if ("MONTHLY".equals(req.getPlanType())) {
            amount = BigDecimal.valueOf(29.9);
        } else if ("YEARLY".equals(req.getPlanType())) {
            amount = BigDecimal.valueOf(199.0);
        }
        PaymentOrder order = new PaymentOrder();
        order.setId(IdUtil.nextId());
        order.setTenantId(tenantId);
        order.setUserId(userId);
        order.setOrderNo(orderNo);
        order.setPlanType(req.getPlanType());
        // Channel defaults to WECHAT when the request omits it.
        order.setChannel(req.getChannel() != null ? req.getChannel() : "WECHAT");
        order.setStatus(STATUS_PENDING);
        order.setAmount(amount);
        order.setCreateTime(new Date());
        order.setUpdateTime(new Date());
        paymentOrderMapper.insert(order);
        // The client receives a map with a mock flag set to true and the order number; no
        // payment-provider call is made here.
        Map<String, Object> payParams = new HashMap<>();
        payParams.put("mock", true);
        payParams.put("orderNo", orderNo);
        return new OrderResp(orderNo, amount, payParams);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handleWechatNotify(String orderNo, String transactionId) {
        // The lookup ignores tenant because the callback carries only the order number; the tenant
        // and user are then taken from the order row.
        PaymentOrder order = paymentOrderMapper.selectByOrderNoOnly(orderNo);
        if (order == null) {
            log.warn("wechat notify order not found: {}", orderNo);
            return;
        }
        // Repeated notifications for a paid order return here before any subscription change, so
        // the same order cannot extend time twice.
        if (STATUS_PAID.equals(order.getStatus())) {
            log.info("wechat notify order already paid: {}", orderNo);
            return;
        }
        order.setStatus(STATUS_PAID);
        order.setPayTransactionId(transactionId);
        order.setPayTime(new Date());
        order.setUpdateTime(new Date());
        paymentOrderMapper.updateById(order);
        Date now = new Date();
        // Duration is 365 days for YEARLY and 30 days for every other plan type. The long literal
        // keeps the product out of int range trouble: 365 × 24 × 3600 × 1000 = 31,536,000,000 ms,
        // and 30 days = 2,592,000,000 ms.
        long endMs = "YEARLY".equals(order.getPlanType()) ? 365L * 24 * 3600 * 1000 : 30L * 24 * 3600 * 1000;
        Date endTime = new Date(now.getTime() + endMs);
        UserSubscription sub = userSubscriptionMapper.selectActiveByTenantAndUser(order.getTenantId(), order.getUserId());
        // An unexpired subscription is extended from its current end, not from now. For example,
        // with 10 days left, a monthly payment moves the end to 40 days from now. Its plan type,
        // amount and order id are left unchanged.
        if (sub != null && sub.getEndTime() != null && sub.getEndTime().after(now)) {
            sub.setEndTime(new Date(sub.getEndTime().getTime() + endMs));
            sub.setUpdateTime(now);
            userSubscriptionMapper.updateById(sub);
        } else {
            // No subscription, no end time, or an end time already past: start a fresh one from
            // now, with status 1 and linked to this order and its amount.
            UserSubscription newSub = new UserSubscription();
            newSub.setId(IdUtil.nextId());
            newSub.setTenantId(order.getTenantId());
            newSub.setUserId(order.getUserId());
            newSub.setPlanType(order.getPlanType());
            newSub.setStatus(1);
            newSub.setStartTime(now);
            newSub.setEndTime(endTime);
            newSub.setOrderId(order.getId());
            newSub.setAmount(order.getAmount());
            newSub.setCreateTime(now);
            newSub.setUpdateTime(now);
            userSubscriptionMapper.insert(newSub);
        }
    }
}
