/*
 * Carries the plan type and channel that a PaymentOrder row also stores.
 */
package com.tormeria.healthgame.server.ct.subscription.dto;

import lombok.Data;

@Data
public class CreateOrderReq {

    private String planType;

    private String channel;
}
