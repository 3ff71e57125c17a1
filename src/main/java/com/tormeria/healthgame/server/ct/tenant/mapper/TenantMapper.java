/*
 * Mapper for tenant rows: inherits generic CRUD from MyBatis-Plus BaseMapper and adds a lookup by
 * tenant code.
 */
package com.tormeria.healthgame.server.ct.tenant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.tenant.entity.Tenant;

import org.apache.ibatis.annotations.Param;

public interface TenantMapper extends BaseMapper<Tenant> {

    Tenant selectByTenantCode(@Param("tenantCode") String tenantCode);
}
