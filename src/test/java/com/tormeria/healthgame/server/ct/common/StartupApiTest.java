/*
 * Smoke-tests the started application through two endpoints. The theme endpoint must return, for
 * each of the default, dark and elder modes, the same map as the bundled defaults file. A business
 * error must come back as HTTP 200, with its error code and message in the body.
 */
package com.tormeria.healthgame.server.ct.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.tormeria.healthgame.server.ApiTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;

class StartupApiTest extends ApiTestSupport {

    @Test
    void themeServesTheSeededDefaults() throws Exception {
        String body = call(get("/api/config/theme"), newUserId())
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value("0"))
                .andReturn().getResponse().getContentAsString();
        // The response is read as plain maps, so the comparison covers every key and nested value
        // of each mode.
        Map<?, ?> data = (Map<?, ?>) objectMapper.readValue(body, Map.class).get("data");
        Map<?, ?> file = objectMapper.readValue(new ClassPathResource("defaults/theme-default.json").getInputStream(), Map.class);
        for (String mode : new String[]{"default", "dark", "elder"}) {
            // Without this check a mode missing from both file and response would pass, since null
            // equals null.
            assertThat((Map<?, ?>) file.get(mode)).isNotEmpty();
            assertThat(data.get(mode)).isEqualTo(file.get(mode));
        }
    }

    @Test
    void bizExceptionAnswersItsErrorCodeInTheBody() throws Exception {
        // An unknown preview token is the business error chosen: the status stays 200 and the
        // failure shows only in code and message.
        call(get("/api/config/page-layout/preview").param("token", "nope"), newUserId())
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value("40406"))
                .andExpect(jsonPath("$.message").value("预览 token 无效或已过期"));
    }
}
