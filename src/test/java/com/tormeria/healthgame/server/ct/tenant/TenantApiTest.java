/*
 * Checks that the tenant info endpoint answers the caller's tenant, expected to be demo for a
 * default test user. It also checks that a tenant id that does not exist answers code 40401 with
 * its message.
 */
package com.tormeria.healthgame.server.ct.tenant;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.tormeria.healthgame.server.ApiTestSupport;

import org.junit.jupiter.api.Test;

class TenantApiTest extends ApiTestSupport {

    /** Job 12: the caller's tenant; an unknown tenant answers TENANT_NOT_FOUND. */
    @Test
    void tenantInfo() throws Exception {
        call(get("/api/tenant/info"), newUserId())
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.tenantId").value("demo"))
                .andExpect(jsonPath("$.data.tenantCode").value("demo"))
                .andExpect(jsonPath("$.data.name").value("演示租户"));
        // Uses mockMvc directly to send a random t_ tenant id that no tenant has; only the code
        // and message in the body are checked, not the HTTP status.
        mockMvc.perform(get("/api/tenant/info").header("X-Tenant-Id", "t_" + newUserId()).header("X-User-Id", newUserId()))
                .andExpect(jsonPath("$.code").value("40401"))
                .andExpect(jsonPath("$.message").value("租户不存在"));
    }
}
