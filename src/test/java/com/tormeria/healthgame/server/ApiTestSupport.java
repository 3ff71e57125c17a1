package com.tormeria.healthgame.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Base of the API tests: the whole application started once against the database of application.yml
 * (DB_NAME, default health_game), called through MockMvc with the headers the mini-app sends.
 * Each test makes its own user ids, so tests do not see each other's rows.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    protected static final String TENANT = "demo";

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected ObjectMapper objectMapper;

    protected static String newUserId() {
        return "u_" + UUID.randomUUID().toString().substring(0, 12);
    }

    /** Sends the request as the given user of the demo tenant; role may be null. */
    protected ResultActions call(MockHttpServletRequestBuilder request, String userId, String role) throws Exception {
        request.header("X-Tenant-Id", TENANT).header("X-User-Id", userId);
        if (role != null) {
            request.header("X-Role", role);
        }
        return mockMvc.perform(request);
    }

    protected ResultActions call(MockHttpServletRequestBuilder request, String userId) throws Exception {
        return call(request, userId, null);
    }

    /** Adds a JSON body to the request. */
    protected MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return request.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body));
    }

    /** The BaseResponse of an answered call (HTTP 200), read as UTF-8. */
    protected JsonNode body(ResultActions result) throws Exception {
        return objectMapper.readTree(result.andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8));
    }

    /** Asserts code "0" and returns data. */
    protected JsonNode ok(ResultActions result) throws Exception {
        JsonNode body = body(result);
        assertThat(body.path("code").asText()).as(body.toString()).isEqualTo("0");
        return body.path("data");
    }

    /** A call made by {@link #concurrently} with the index of its run. */
    protected interface IndexedCall {
        void run(int index) throws Exception;
    }

    /** Makes the calls 0..count-1 from 16 threads at once; the first failure fails the test. */
    protected static void concurrently(int count, IndexedCall call) throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(16);
        try {
            List<Future<Object>> runs = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                int index = i;
                runs.add(pool.submit(() -> {
                    call.run(index);
                    return null;
                }));
            }
            for (Future<Object> run : runs) {
                run.get();
            }
        } finally {
            pool.shutdownNow();
        }
    }
}
