/*
 * Contract for loading a tenant, either by its tenant code or by its primary id.
 */
package com.tormeria.healthgame.server.ct.tenant.service;

import com.tormeria.healthgame.server.ct.tenant.entity.Tenant;

public interface TenantService {

    Tenant getByTenantCode(String tenantCode);

    Tenant getById(String tenantId);
}
