/*
 * HTTP entry points for payments: a logged-in user creates a subscription order, and the WeChat
 * Pay callback marks an order paid. Order creation takes the tenant and user from AuthContext and
 * passes them with the validated body to PaymentService. The callback reads the order number and
 * transaction id from request parameters and then hands off to PaymentService.handleWechatNotify,
 * which does the status change and subscription grant.
 */
package com.tormeria.healthgame.server.ct.subscription.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.subscription.dto.CreateOrderReq;
import com.tormeria.healthgame.server.ct.subscription.dto.OrderResp;
import com.tormeria.healthgame.server.ct.subscription.service.PaymentService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订阅/支付：创建订单、微信支付回调
 */
@RestController
@RequestMapping("payment")
public class PaymentController {

    private static final Logger log = LoggerFactory.getLogger(PaymentController.class);

    @Resource
    private PaymentService paymentService;

    @PostMapping("order")
    public BaseResponse<OrderResp> createOrder(@RequestBody @Valid CreateOrderReq req) {
        // Tenant and user come from the authenticated context, not from the request body, so the
        // order is always owned by the caller.
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        OrderResp resp = paymentService.createOrder(tenantId, userId, req);
        return BaseResponse.success(resp);
    }

    /**
     * 微信支付回调（签名验证：生产环境应使用微信提供的验签与解密）
     */
    @PostMapping("wechat/notify")
    public String wechatNotify(HttpServletRequest request) {
        // Values are read with getParameter, so only query-string or form-encoded fields are seen,
        // not an XML body.
        String orderNo = request.getParameter("out_trade_no");
        String transactionId = request.getParameter("transaction_id");
        log.info("wechat notify orderNo={}, transactionId={}", orderNo, transactionId);
        // Without out_trade_no there is nothing to look up, so the service is skipped entirely.
        if (orderNo != null) {
            // TODO: 验签与解密
            verifyWechatSign(request);
            // A missing transaction_id is stored as an empty string rather than null.
            paymentService.handleWechatNotify(orderNo, transactionId != null ? transactionId : "");
        }
        // The same SUCCESS reply is returned whether or not the order was found, already paid, or
        // the order number was absent.
        return "<xml><return_code><![CDATA[SUCCESS]]></return_code></xml>";
    }

    private void verifyWechatSign(HttpServletRequest request) {
        // Placeholder: implement with wechat pay sign verify
        log.debug("verifyWechatSign placeholder, implement with wechat pay sign verify");
    }
}
