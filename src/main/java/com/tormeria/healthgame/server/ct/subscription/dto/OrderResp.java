/*
 * Response returned when an order is created: the order number, the charged amount and a free-form
 * map of parameters for the client's payment step.
 */
package com.tormeria.healthgame.server.ct.subscription.dto;

import java.math.BigDecimal;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderResp {
    private String orderNo;
    private BigDecimal amount;
    private Map<String, Object> payParams;
}
