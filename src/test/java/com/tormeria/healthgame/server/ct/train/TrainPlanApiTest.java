/*
 * Tests the training plan API: rule-based recommendation, creating and listing plans, execution
 * progress built from a plan's sessions, and the role and ownership checks on update, delete,
 * detail and execution. Plans come from the create helper with one schulte_grid item of 3 times a
 * week for 4 weeks. Sessions come from the inherited start and end helpers.
 */
package com.tormeria.healthgame.server.ct.train;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TrainPlanApiTest extends TrainApiTestBase {

    // job 7: first rule matching screening type and inclusive score range, else the diagnosis type
    @Test
    void recommendPicksTheFirstMatchingRule() throws Exception {
        String user = newUserId();
        // The type is sent as lowercase mmse here and as MMSE below; a score of 26 is expected to
        // match mmse_mild, whose plan starts with schulte_grid.
        JsonNode mmse = ok(json(post("/api/train/plan/recommend"), Map.of("screeningType", "mmse", "screeningScore", 26)), user);
        assertThat(mmse.path("matchedRuleId").asText()).isEqualTo("mmse_mild");
        assertThat(mmse.path("recommendedPlan").path("items").get(0).path("gameId").asText()).isEqualTo("schulte_grid");

        // Score 27 together with diagnosisType stroke is expected to pick stroke_rehab, with its
        // items in the order finger_exercise then schulte_grid.
        JsonNode stroke = ok(json(post("/api/train/plan/recommend"),
                Map.of("screeningType", "MMSE", "screeningScore", 27, "diagnosisType", "stroke")), user);
        assertThat(stroke.path("matchedRuleId").asText()).isEqualTo("stroke_rehab");
        assertThat(texts(stroke.path("recommendedPlan").path("items"), "gameId")).containsExactly("finger_exercise", "schulte_grid");

        // With a score of 20 and no diagnosis no rule matches, and both fields must come back as
        // JSON null, since isNull is false for a field that is absent.
        JsonNode none = ok(json(post("/api/train/plan/recommend"), Map.of("screeningType", "MMSE", "screeningScore", 20)), user);
        assertThat(none.path("matchedRuleId").isNull()).isTrue();
        assertThat(none.path("recommendedPlan").isNull()).isTrue();
    }

    // job 8: create, list (newest first), detail
    @Test
    void createdPlansAreListedAndShown() throws Exception {
        String user = newUserId();
        String first = create(user, "plan A");
        // Waits over a second between the two creations, so the newest-first order cannot tie on
        // creation time.
        Thread.sleep(1100);
        String second = create(user, "plan B");
        JsonNode list = ok(get("/api/train/plan"), user);
        assertThat(texts(list, "planId")).containsExactly(second, first);

        JsonNode detail = ok(get("/api/train/plan/detail").param("planId", first), user);
        assertThat(detail.path("name").asText()).isEqualTo("plan A");
        assertThat(detail.path("sourceType").asText()).isEqualTo("MANUAL");
        assertThat(detail.path("status").asInt()).isEqualTo(1);
        assertThat(detail.path("endTime").isNull()).isFalse();
        assertThat(detail.path("items").get(0).path("timesPerWeek").asInt()).isEqualTo(3);
        // A fresh user sees an empty list, so listing is per user.
        assertThat(ok(get("/api/train/plan"), newUserId())).isEmpty();
        // a plan without items is refused (execution could not read it back)
        assertThat(code(json(post("/api/train/plan"), Map.of("name", "empty")), user, null)).isEqualTo("40000");
        // A detail call without any planId answers 40000 as well.
        assertThat(code(get("/api/train/plan/detail"), user, null)).isEqualTo("40000");
    }

    // job 9: the plan's sessions and each item's progress against timesPerWeek x durationWeeks
    @Test
    void executionCountsThePlansSessionsPerItem() throws Exception {
        String user = newUserId();
        String planId = create(user, "plan");
        String s1 = start(user, "schulte_grid", planId);
        end(user, s1, 0.7, 1000, 60, difficulty(0.5, 0.5, 0.5));
        // This session is started without a plan and never ended, so it must not appear among the
        // plan's sessions.
        start(user, "schulte_grid", null);
        JsonNode exec = ok(get("/api/train/plan/execution").param("planId", planId), user);
        assertThat(texts(exec.path("sessions"), "sessionId")).containsExactly(s1);
        JsonNode item = exec.path("itemProgress").get(0);
        assertThat(item.path("gameId").asText()).isEqualTo("schulte_grid");
        // targetTimes is timesPerWeek times durationWeeks from create, 3 x 4 = 12, and the one
        // ended session gives completedCount 1.
        assertThat(item.path("targetTimes").asInt()).isEqualTo(12);
        assertThat(item.path("completedCount").asInt()).isEqualTo(1);
    }

    // job 10 with the admin check and plan ownership
    @Test
    void updateAndDeleteNeedAdminAndTheCallersOwnPlan() throws Exception {
        String owner = newUserId();
        String other = newUserId();
        String planId = create(owner, "plan");
        Map<String, Object> update = Map.of("planId", planId, "name", "renamed", "status", 2);

        // A null role is refused with 40300 on update and PATIENT on delete, even though the
        // caller owns the plan.
        assertThat(code(json(put("/api/train/plan"), update), owner, null)).isEqualTo("40300");
        assertThat(code(delete("/api/train/plan").param("planId", planId), owner, "PATIENT")).isEqualTo("40300");
        // An ADMIN who does not own the plan gets 40405 for every action, so ownership is checked
        // as well as the role.
        assertThat(code(json(put("/api/train/plan"), update), other, "ADMIN")).isEqualTo("40405");
        assertThat(code(delete("/api/train/plan").param("planId", planId), other, "ADMIN")).isEqualTo("40405");
        assertThat(code(get("/api/train/plan/detail").param("planId", planId), other, null)).isEqualTo("40405");
        assertThat(code(get("/api/train/plan/execution").param("planId", planId), other, null)).isEqualTo("40405");

        assertThat(code(json(put("/api/train/plan"), update), owner, "ADMIN")).isEqualTo("0");
        JsonNode detail = ok(get("/api/train/plan/detail").param("planId", planId), owner);
        assertThat(detail.path("name").asText()).isEqualTo("renamed");
        assertThat(detail.path("status").asInt()).isEqualTo(2);
        // The update carried no items, yet the plan keeps its one item.
        assertThat(detail.path("items")).hasSize(1);

        // The role is lowercase admin here and still succeeds; afterwards the deleted plan's
        // detail answers 40405.
        assertThat(code(delete("/api/train/plan").param("planId", planId), owner, "admin")).isEqualTo("0");
        assertThat(code(get("/api/train/plan/detail").param("planId", planId), owner, null)).isEqualTo("40405");
    }

    /**
     * Returns the planId of the created plan; the request sets durationWeeks 4 on the plan as well
     * as on its item.
     */
    private String create(String user, String name) throws Exception {
        Map<String, Object> item = new HashMap<>();
        item.put("gameId", "schulte_grid");
        item.put("levelId", "1");
        item.put("timesPerWeek", 3);
        item.put("durationWeeks", 4);
        Map<String, Object> req = new HashMap<>();
        req.put("name", name);
        req.put("items", List.of(item));
        req.put("durationWeeks", 4);
        return ok(json(post("/api/train/plan"), req), user).path("planId").asText();
    }
}
