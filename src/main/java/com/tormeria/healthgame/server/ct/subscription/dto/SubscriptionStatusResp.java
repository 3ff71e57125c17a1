/*
 * Subscription answer of a flag, plan type and end time; Lombok builds the all-args constructor in
 * this field order.
 */
package com.tormeria.healthgame.server.ct.subscription.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubscriptionStatusResp {
    private Boolean subscribed;
    private String planType;
    private Date endTime;
}
