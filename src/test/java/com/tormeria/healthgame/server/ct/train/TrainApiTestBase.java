/*
 * Helpers shared by the train tests that wrap the call, body and ok methods inherited from
 * ApiTestSupport and build the JSON bodies of the session start and end endpoints. start returns
 * the new session id that end later closes, and difficulty builds the map that end sends as
 * currentDifficulty.
 */
package com.tormeria.healthgame.server.ct.train;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.healthgame.server.ApiTestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Shared calls of the train and achievement API tests. */
public abstract class TrainApiTestBase extends ApiTestSupport {

    /** Whole response body of the call. */
    protected JsonNode body(MockHttpServletRequestBuilder request, String userId, String role) throws Exception {
        // Passes a role through, unlike the ok overload below, so a test can call as ADMIN,
        // PATIENT or with a null role.
        return body(call(request, userId, role));
    }

    /** data of a call that must succeed (code "0"). */
    protected JsonNode ok(MockHttpServletRequestBuilder request, String userId) throws Exception {
        return ok(call(request, userId));
    }

    /**
     * Reads only the code, so tests can assert error answers such as 40000 or 40403 without
     * touching data.
     */
    protected String code(MockHttpServletRequestBuilder request, String userId, String role) throws Exception {
        return body(request, userId, role).path("code").asText();
    }

    protected String start(String userId, String gameId, String planId) throws Exception {
        // A HashMap rather than Map.of because planId is null for a session outside any plan, and
        // Map.of rejects null values; levelId is always 1.
        Map<String, Object> req = new HashMap<>();
        req.put("gameId", gameId);
        req.put("levelId", "1");
        req.put("planId", planId);
        return ok(json(post("/api/train/session/start"), req), userId).path("sessionId").asText();
    }

    protected static Map<String, Object> difficulty(double speed, double assist, double load) {
        // Only speed, assist and load vary between calls; accuracy and safety are always 0.5.
        Map<String, Object> d = new HashMap<>();
        d.put("speed", speed);
        d.put("accuracy", 0.5);
        d.put("assist", assist);
        d.put("safety", 0.5);
        d.put("load", load);
        return d;
    }

    /** Ends the session with the given stats and difficulty; answers EndSessionResp. */
    protected JsonNode end(String userId, String sessionId, double acc, long medianRtMs, int durationSec,
                           Map<String, Object> currentDifficulty) throws Exception {
        Map<String, Object> stats = new HashMap<>();
        stats.put("acc", acc);
        stats.put("medianRtMs", medianRtMs);
        stats.put("durationSec", durationSec);
        Map<String, Object> req = new HashMap<>();
        req.put("sessionId", sessionId);
        req.put("stats", stats);
        req.put("currentDifficulty", currentDifficulty);
        return ok(json(post("/api/train/session/end"), req), userId);
    }

    protected static List<String> texts(JsonNode array, String field) {
        // Collects the named field of each element as text in array order, so containsExactly on
        // the result also checks the order.
        List<String> out = new java.util.ArrayList<>();
        array.forEach(n -> out.add(n.path(field).asText()));
        return out;
    }
}
