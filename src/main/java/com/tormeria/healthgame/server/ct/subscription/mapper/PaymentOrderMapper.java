/*
 * Data-access interface for payment order rows, adding two lookups by order number: one scoped to
 * a tenant and one across all tenants.
 */
package com.tormeria.healthgame.server.ct.subscription.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.subscription.entity.PaymentOrder;

import org.apache.ibatis.annotations.Param;

public interface PaymentOrderMapper extends BaseMapper<PaymentOrder> {

    PaymentOrder selectByOrderNo(@Param("tenantId") String tenantId, @Param("orderNo") String orderNo);

    /**
     * Tenant-less lookup, used by the payment callback, which receives only the order number.
     */
    PaymentOrder selectByOrderNoOnly(@Param("orderNo") String orderNo);
}
