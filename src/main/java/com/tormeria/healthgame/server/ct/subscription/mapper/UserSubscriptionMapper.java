/*
 * Data-access interface for user subscription rows, adding a query for one user's active
 * subscription within a tenant.
 */
package com.tormeria.healthgame.server.ct.subscription.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.subscription.entity.UserSubscription;

import org.apache.ibatis.annotations.Param;

public interface UserSubscriptionMapper extends BaseMapper<UserSubscription> {

    UserSubscription selectActiveByTenantAndUser(@Param("tenantId") String tenantId, @Param("userId") String userId);
}
