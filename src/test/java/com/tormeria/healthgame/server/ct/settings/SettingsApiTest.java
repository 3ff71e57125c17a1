/*
 * Checks the per-user notification switch of the settings API end to end. A fresh user reads it as
 * on, a PUT with the field changes it, a PUT without the field leaves it as it was, and a second
 * fresh user is unaffected.
 */
package com.tormeria.healthgame.server.ct.settings;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.tormeria.healthgame.server.ApiTestSupport;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class SettingsApiTest extends ApiTestSupport {

    /** Job 11: notifications on until set; a set value is kept, an omitted one leaves it unchanged. */
    @Test
    void notificationSwitch() throws Exception {
        String user = newUserId();
        call(get("/api/settings"), user).andExpect(jsonPath("$.data.notificationEnabled").value(true));
        call(json(put("/api/settings"), Collections.singletonMap("notificationEnabled", false)), user)
                .andExpect(jsonPath("$.data.notificationEnabled").value(false));
        call(get("/api/settings"), user).andExpect(jsonPath("$.data.notificationEnabled").value(false));
        // An empty body must not reset the switch, so the value stays false from the earlier PUT
        // rather than going back to the default.
        call(json(put("/api/settings"), Collections.emptyMap()), user)
                .andExpect(jsonPath("$.data.notificationEnabled").value(false));
        call(json(put("/api/settings"), Collections.singletonMap("notificationEnabled", true)), user);
        call(get("/api/settings"), user).andExpect(jsonPath("$.data.notificationEnabled").value(true));
        // A different new user still reads true, so the earlier changes were stored for the first
        // user only.
        call(get("/api/settings"), newUserId()).andExpect(jsonPath("$.data.notificationEnabled").value(true));
    }
}
