package com.tormeria.healthgame.server.ct.medication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.healthgame.server.ApiTestSupport;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.springframework.test.web.servlet.ResultActions;

/** Small helpers shared by the medication and subscription API tests. */
public abstract class MedApiTestBase extends ApiTestSupport {

    /** Asserts the error code (and the message when given). */
    protected void fails(ResultActions r, String code, String message) throws Exception {
        JsonNode b = body(r);
        assertThat(b.path("code").asText()).as(b.toString()).isEqualTo(code);
        if (message != null) {
            assertThat(b.path("message").asText()).isEqualTo(message);
        }
    }

    /** yyyy-MM-dd of today plus the given days. */
    protected static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** Creates a plan as the user with the required fields plus the given ones; returns its id. */
    protected long createPlan(String userId, Object... keyValues) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("name", "测试药");
        req.put("dosage", "1片");
        req.put("frequency", "每日");
        for (int i = 0; i < keyValues.length; i += 2) {
            req.put((String) keyValues[i], keyValues[i + 1]);
        }
        return ok(call(json(post("/api/medication"), req), userId)).path("id").asLong();
    }
}
