/*
 * Implements tenant lookups over TenantMapper; the two methods differ in how they report a tenant
 * that does not exist.
 */
package com.tormeria.healthgame.server.ct.tenant.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.tenant.entity.Tenant;
import com.tormeria.healthgame.server.ct.tenant.mapper.TenantMapper;
import com.tormeria.healthgame.server.ct.tenant.service.TenantService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TenantServiceImpl implements TenantService {

    @Resource
    private TenantMapper tenantMapper;

    @Override
    public Tenant getByTenantCode(String tenantCode) {
        Tenant tenant = tenantMapper.selectByTenantCode(tenantCode);
        if (tenant == null) {
            // A missing code is treated as a business error, so callers get a BizException
            // carrying TENANT_NOT_FOUND and never a null result.
            throw new BizException(ErrorCode.TENANT_NOT_FOUND);
        }
        return tenant;
    }

    @Override
    public Tenant getById(String tenantId) {
        // Returns null when no row has this id, leaving not-found handling to the caller, as
        // TenantController does.
        return tenantMapper.selectById(tenantId);
    }
}
