/*
 * Tests the payment flow over HTTP: a user creates an order, the platform's notify call pays it,
 * and the subscription status endpoint shows the resulting plan and end time. Order rows are also
 * read straight through the mappers, to check what was stored and that lookups are scoped by
 * tenant. Each test chains the helpers in the order order, notify, status. End times are compared
 * in milliseconds against the clock read just before notify.
 */
package com.tormeria.healthgame.server.ct.subscription;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.healthgame.server.ct.common.util.IdUtil;
import com.tormeria.healthgame.server.ct.medication.MedApiTestBase;
import com.tormeria.healthgame.server.ct.subscription.entity.PaymentOrder;
import com.tormeria.healthgame.server.ct.subscription.entity.UserSubscription;
import com.tormeria.healthgame.server.ct.subscription.mapper.PaymentOrderMapper;
import com.tormeria.healthgame.server.ct.subscription.mapper.UserSubscriptionMapper;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

class PaymentApiTest extends MedApiTestBase {

    /**
     * One day in milliseconds, 86,400,000; 30 * DAY and 365 * DAY are the plan lengths the tests
     * expect.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Autowired
    private PaymentOrderMapper orderMapper;
    @Autowired
    private UserSubscriptionMapper subscriptionMapper;

    /**
     * Posts the plan type as JSON for the given user and returns the data node of the answer,
     * which the tests read for orderNo, amount and payParams.
     */
    private JsonNode order(String user, String planType) throws Exception {
        return ok(call(json(post("/api/payment/order"), Map.of("planType", planType)), user));
    }

    /** The payment platform's call: a form body, no auth headers. */
    private void notify(String orderNo, String transactionId) throws Exception {
        // Goes through mockMvc instead of call, so only the form fields identify the order and no
        // user or tenant header is sent; the answer must still be HTTP 200.
        String answer = mockMvc.perform(post("/api/payment/wechat/notify").contentType(MediaType.APPLICATION_FORM_URLENCODED)
                        .content("out_trade_no=" + orderNo + "&transaction_id=" + transactionId))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertThat(answer).contains("SUCCESS");
    }

    private JsonNode subscription(String user) throws Exception {
        return ok(call(get("/api/subscription/status"), user));
    }

    private long endTime(JsonNode status) {
        // Converts the JSON endTime with the test's objectMapper into a Date so epoch milliseconds
        // can be subtracted; it is only called on status nodes of a paid user, never on the null
        // endTime of an unsubscribed one.
        return objectMapper.convertValue(status.path("endTime"), Date.class).getTime();
    }

    /** Job 9: a PENDING order with the plan's amount (MONTHLY 29.9, YEARLY 199, other 9.9) and mock pay parameters. */
    @Test
    void orderIsPendingWithThePlansAmount() throws Exception {
        String user = newUserId();
        JsonNode monthly = order(user, "MONTHLY");
        String orderNo = monthly.path("orderNo").asText();
        assertThat(orderNo).startsWith("ORD");
        // isEqualByComparingTo compares BigDecimal values, so 29.9 and 29.90 both pass.
        assertThat(monthly.path("amount").decimalValue()).isEqualByComparingTo("29.9");
        assertThat(monthly.path("payParams").path("mock").asBoolean()).isTrue();
        assertThat(monthly.path("payParams").path("orderNo").asText()).isEqualTo(orderNo);
        assertThat(order(user, "YEARLY").path("amount").decimalValue()).isEqualByComparingTo("199");
        // Any plan type other than MONTHLY or YEARLY, here TRIAL, is expected to cost 9.9.
        assertThat(order(user, "TRIAL").path("amount").decimalValue()).isEqualByComparingTo("9.9");

        PaymentOrder stored = orderMapper.selectByOrderNo(TENANT, orderNo);
        assertThat(stored.getStatus()).isEqualTo("PENDING");
        assertThat(stored.getUserId()).isEqualTo(user);
        assertThat(stored.getChannel()).isEqualTo("WECHAT");
        assertThat(stored.getAmount()).isEqualByComparingTo("29.9");
        // The same order number looked up under another tenant must not be found.
        assertThat(orderMapper.selectByOrderNo("other-tenant", orderNo)).isNull();
    }

    /** Jobs 10 and 11: notify pays the order and starts 30 days; a second notify changes nothing; a later YEARLY extends by 365. */
    @Test
    void notifyPaysOnceAndStartsOrExtendsSubscription() throws Exception {
        String user = newUserId();
        JsonNode before = subscription(user);
        assertThat(before.path("subscribed").asBoolean()).isFalse();
        assertThat(before.path("planType").isNull()).isTrue();
        assertThat(before.path("endTime").isNull()).isTrue();

        String orderNo = order(user, "MONTHLY").path("orderNo").asText();
        // Read before notify, so the end time should fall about 30 days after it; the one-minute
        // slack on each side covers the time the request takes.
        long paidAt = System.currentTimeMillis();
        notify(orderNo, "wx-1");
        PaymentOrder paid = orderMapper.selectByOrderNoOnly(orderNo);
        assertThat(paid.getStatus()).isEqualTo("PAID");
        assertThat(paid.getPayTransactionId()).isEqualTo("wx-1");
        assertThat(paid.getPayTime()).isNotNull();
        JsonNode after = subscription(user);
        assertThat(after.path("subscribed").asBoolean()).isTrue();
        assertThat(after.path("planType").asText()).isEqualTo("MONTHLY");
        long end = endTime(after);
        assertThat(end - paidAt).isBetween(30 * DAY - 60_000, 30 * DAY + 60_000);

        // A repeated notify for the same order with a new transaction id must keep wx-1 and leave
        // the end time unchanged, so a paid order is applied only once.
        notify(orderNo, "wx-2");
        assertThat(orderMapper.selectByOrderNoOnly(orderNo).getPayTransactionId()).isEqualTo("wx-1");
        assertThat(endTime(subscription(user))).isEqualTo(end);
        // another user's status is untouched
        assertThat(subscription(newUserId()).path("subscribed").asBoolean()).isFalse();

        notify(order(user, "YEARLY").path("orderNo").asText(), "wx-3");
        // Exact equality, not a range: YEARLY is expected to add 365 days to the current end
        // rather than to now, so an end of now plus 30 days becomes now plus 395 days.
        assertThat(endTime(subscription(user)) - end).isEqualTo(365 * DAY);
    }

    /** Job 11: an expired subscription is not active, and a notify then starts a new one from now. */
    @Test
    void expiredSubscriptionDoesNotCount() throws Exception {
        String user = newUserId();
        // Built and inserted through the mapper so its dates can lie in the past; it ran from 40
        // days ago to 10 days ago with status 1.
        UserSubscription old = new UserSubscription();
        old.setId(IdUtil.nextId());
        old.setTenantId(TENANT);
        old.setUserId(user);
        old.setPlanType("MONTHLY");
        old.setStatus(1);
        old.setStartTime(new Date(System.currentTimeMillis() - 40 * DAY));
        old.setEndTime(new Date(System.currentTimeMillis() - 10 * DAY));
        subscriptionMapper.insert(old);
        assertThat(subscription(user).path("subscribed").asBoolean()).isFalse();

        long paidAt = System.currentTimeMillis();
        notify(order(user, "YEARLY").path("orderNo").asText(), "wx-y");
        JsonNode after = subscription(user);
        assertThat(after.path("subscribed").asBoolean()).isTrue();
        assertThat(after.path("planType").asText()).isEqualTo("YEARLY");
        // The new end is measured from now; measured from the old end it would be only about 355
        // days ahead instead of 365.
        assertThat(endTime(after) - paidAt).isBetween(365 * DAY - 60_000, 365 * DAY + 60_000);
    }
}
