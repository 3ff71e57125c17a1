/*
 * Exercises the health-check HTTP API end to end as separate test users: the catalogue of check
 * types, saving a scored record, and listing and reading saved records. Each test starts from a
 * new user id, so records and achievements from other tests never show up in its counts. The
 * `save` helper posts a complete record and hands back its id, which the list and detail tests
 * then look for in responses. Success is judged by the response code "0"; other codes such as
 * 40000 and 40406 mark rejected or not-found requests.
 */
package com.tormeria.healthgame.server.ct.healthcheck;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.tormeria.healthgame.server.ct.family.FamilyTestSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HealthCheckApiTest extends FamilyTestSupport {

    /**
     * Posts one fully filled record of the given type for the user and returns its `recordId` from
     * `$.data.recordId`; the score also builds the summary text, so a score of 2 gives "s2", which
     * the detail test checks later.
     */
    private String save(String user, String type, int score) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("checkTypeId", type);
        body.put("totalScore", score);
        body.put("maxScore", 12);
        body.put("resultLevel", "mild");
        body.put("summary", "s" + score);
        body.put("durationSec", 95);
        // Dimension scores, answers and skipped question ids are sent as nested lists, and the
        // detail test expects them back parsed in the same shape and order.
        body.put("dimensionScores", Collections.singletonList(Map.of("dimensionId", "sleep_onset", "score", 2, "maxScore", 6)));
        body.put("answers", Arrays.asList(Map.of("questionId", "sq1", "value", "C", "score", 2),
                Map.of("questionId", "sq2", "value", "A", "score", 0)));
        body.put("skippedQuestionIds", Collections.singletonList("sq3"));
        // The caller relies on each call making a new record, so three saves yield three distinct
        // ids.
        return read(call(json(post("/api/health-check/records"), body), user), "$.data.recordId");
    }

    /** Job 5: enabled types in sort order; one type with its dimension and question config. */
    @Test
    void typesAndOneTypeWithConfig() throws Exception {
        String user = newUserId();
        // Only the relative order is checked: `containsSubsequence` passes while sleep_quality
        // comes somewhere before mood_state, whatever other types sit between them.
        List<String> ids = read(call(get("/api/health-check/types"), user), "$.data[*].checkTypeId");
        assertThat(ids).containsSubsequence("sleep_quality", "mood_state");
        String body = call(get("/api/health-check/types/sleep_quality"), user)
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.name").value("睡眠质量自评"))
                .andExpect(jsonPath("$.data.durationText").value("约2分钟"))
                .andExpect(jsonPath("$.data.totalScore").value(12))
                .andExpect(jsonPath("$.data.questionCountHint").value("4题"))
                .andExpect(jsonPath("$.data.priority").value("high"))
                .andReturn().getResponse().getContentAsString();
        // The type's dimension and question configuration arrive as JSON text inside string
        // fields, so each is decoded a second time before its ids can be checked.
        Map<?, ?> data = (Map<?, ?>) objectMapper.readValue(body, Map.class).get("data");
        List<?> dims = objectMapper.readValue((String) data.get("dimensionConfig"), List.class);
        List<?> questions = objectMapper.readValue((String) data.get("questionConfig"), List.class);
        assertThat(dims).extracting("dimensionId").contains("sleep_onset");
        assertThat(questions).extracting("questionId").contains("sq1", "sq2");
        // An unknown type id still answers normally but with code 40406 in the body.
        call(get("/api/health-check/types/nope"), user).andExpect(jsonPath("$.code").value("40406"));
    }

    /** Job 6: save answers the stored result and unlocks the first-health-check achievement; a record needs its type. */
    @Test
    void saveRecordFiresAchievement() throws Exception {
        String user = newUserId();
        // A record without `checkTypeId` is refused with 40000, and the check just after shows the
        // refused save did not unlock the achievement.
        call(json(post("/api/health-check/records"), Map.of("totalScore", 3)), user).andExpect(jsonPath("$.code").value("40000"));
        call(get("/api/achievement/list"), user)
                .andExpect(jsonPath("$.data.list[?(@.achievementId == 'first_health_check')].unlocked").value(contains(false)));
        // A minimal body with only the type and total score is enough; the answer echoes them and
        // carries a generated id that starts with "rec_".
        call(json(post("/api/health-check/records"), Map.of("checkTypeId", "mood_state", "totalScore", 3)), user)
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.recordId").value(startsWith("rec_")))
                .andExpect(jsonPath("$.data.checkTypeId").value("mood_state"))
                .andExpect(jsonPath("$.data.totalScore").value(3));
        // The same filter that matched `unlocked == false` before now matches true, so the one
        // successful save is what unlocked it.
        call(get("/api/achievement/list"), user)
                .andExpect(jsonPath("$.data.list[?(@.achievementId == 'first_health_check')].unlocked").value(contains(true)));
    }

    /** Job 7: newest first, paged with total, type filter (empty = none), type names. */
    @Test
    void listPagesAndFiltersByType() throws Exception {
        String user = newUserId();
        // The three saves run in this order so that newest first means third, second, first; the
        // test depends on that order.
        String first = save(user, "sleep_quality", 1);
        String second = save(user, "mood_state", 2);
        String third = save(user, "sleep_quality", 3);
        // With three records and page size 2, page 1 holds the two newest (third, then second)
        // while `total` still counts all 3.
        call(get("/api/health-check/records").param("page", "1").param("pageSize", "2"), user)
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.page").value(1))
                .andExpect(jsonPath("$.data.pageSize").value(2))
                .andExpect(jsonPath("$.data.list[*].recordId").value(contains(third, second)))
                .andExpect(jsonPath("$.data.list[0].checkTypeName").value("睡眠质量自评"));
        // Page 2 holds the one record left over, the oldest.
        call(get("/api/health-check/records").param("page", "2").param("pageSize", "2"), user)
                .andExpect(jsonPath("$.data.list[*].recordId").value(contains(first)));
        // Filtering by sleep_quality leaves the two sleep records, 3 and 1, still newest first,
        // and `total` follows the filter (2), not the 3 stored.
        call(get("/api/health-check/records").param("checkTypeId", "sleep_quality"), user)
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[*].recordId").value(contains(third, first)));
        // An empty `checkTypeId` is treated as no filter: all 3 records come back.
        call(get("/api/health-check/records").param("checkTypeId", ""), user)
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.list", hasSize(3)));
    }

    /** Job 7: the detail parses the stored parts for the owner; another user's or an unknown record is not found. */
    @Test
    void detailOnlyForOwner() throws Exception {
        String user = newUserId();
        // A score of 2 makes the stored summary "s2" through the `save` helper, which is what the
        // detail assertions below expect.
        String recordId = save(user, "sleep_quality", 2);
        call(get("/api/health-check/records/" + recordId), user)
                .andExpect(jsonPath("$.data.recordId").value(recordId))
                .andExpect(jsonPath("$.data.totalScore").value(2))
                .andExpect(jsonPath("$.data.maxScore").value(12))
                .andExpect(jsonPath("$.data.resultLevel").value("mild"))
                .andExpect(jsonPath("$.data.summary").value("s2"))
                .andExpect(jsonPath("$.data.durationSec").value(95))
                .andExpect(jsonPath("$.data.dimensionScores[0].dimensionId").value("sleep_onset"))
                .andExpect(jsonPath("$.data.dimensionScores[0].score").value(2))
                .andExpect(jsonPath("$.data.answers[*].questionId").value(contains("sq1", "sq2")))
                .andExpect(jsonPath("$.data.answers[0].value").value("C"))
                .andExpect(jsonPath("$.data.skippedQuestionIds").value(contains("sq3")));
        // The same record id asked for by a different user gets 40406, the same code as a record
        // that does not exist.
        call(get("/api/health-check/records/" + recordId), newUserId()).andExpect(jsonPath("$.code").value("40406"));
        call(get("/api/health-check/records/rec_missing"), user).andExpect(jsonPath("$.code").value("40406"));
    }
}
