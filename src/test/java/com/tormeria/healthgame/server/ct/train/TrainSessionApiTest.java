/*
 * Tests the training session API: starting a session, posting events with duplicate detection,
 * ending a session with its adaptive difficulty, audit and achievement effects, listing completed
 * sessions, and the home entry and weekly trend figures. Sessions come from the inherited start
 * and end helpers, events builds event batches, and recordToday stores the health readings the
 * home figures read back. Stored events and audit rows are also read straight through the mappers.
 * Each test works on users from newUserId, and its exact counts assume those users start with no
 * data.
 */
package com.tormeria.healthgame.server.ct.train;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.healthgame.server.ct.adaptive.entity.AdaptiveAudit;
import com.tormeria.healthgame.server.ct.adaptive.mapper.AdaptiveAuditMapper;
import com.tormeria.healthgame.server.ct.train.entity.TrainEvent;
import com.tormeria.healthgame.server.ct.train.mapper.TrainEventMapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TrainSessionApiTest extends TrainApiTestBase {

    @Autowired
    private TrainEventMapper trainEventMapper;
    @Autowired
    private AdaptiveAuditMapper adaptiveAuditMapper;

    // job 1
    @Test
    void startOpensASessionWithTheLevelDifficultyOfTheGameConfig() throws Exception {
        String user = newUserId();
        Map<String, Object> req = new HashMap<>();
        req.put("gameId", "schulte_grid");
        req.put("levelId", "2");
        // Level 2 of schulte_grid is expected to start at speed 0.5, assist 0.4 and load 0.5.
        JsonNode data = ok(json(post("/api/train/session/start"), req), user);
        assertThat(data.path("sessionId").asText()).isNotEmpty();
        JsonNode d = data.path("acceptedDifficulty");
        assertThat(d.path("speed").asDouble()).isEqualTo(0.5);
        assertThat(d.path("assist").asDouble()).isEqualTo(0.4);
        assertThat(d.path("load").asDouble()).isEqualTo(0.5);
        // the session exists: events can be added to it
        assertThat(code(json(post("/api/train/session/event"), events(data.path("sessionId").asText(), "e_" + UUID.randomUUID())), user, null)).isEqualTo("0");
    }

    // job 2 and the duplicate event rule: a clientEventId stored once in the tenant is counted, never stored again
    @Test
    void eventsAreStoredOnceAndDuplicatedIdsAreCounted() throws Exception {
        String user = newUserId();
        String s1 = start(user, "schulte_grid", null);
        String s2 = start(user, "schulte_grid", null);
        // Random UUID-based ids, so no event stored by another test in the same tenant can collide
        // with them.
        String a = "e_" + UUID.randomUUID(), b = "e_" + UUID.randomUUID(), c = "e_" + UUID.randomUUID();
        // a is sent twice in one batch: a and b are stored and the second a counts as duplicated.
        JsonNode first = ok(json(post("/api/train/session/event"), events(s1, a, b, a)), user);
        assertThat(first.path("acceptedCount").asInt()).isEqualTo(2);
        assertThat(first.path("duplicatedCount").asInt()).isEqualTo(1);
        // another session of the same tenant still sees b as a duplicate
        JsonNode second = ok(json(post("/api/train/session/event"), events(s2, b, c)), user);
        assertThat(second.path("acceptedCount").asInt()).isEqualTo(1);
        assertThat(second.path("duplicatedCount").asInt()).isEqualTo(1);
        List<TrainEvent> stored = trainEventMapper.selectList(new LambdaQueryWrapper<TrainEvent>()
                .in(TrainEvent::getClientEventId, Arrays.asList(a, b, c)));
        // Three rows in all for a, b and c, and c belongs to the second session, where it was
        // first sent.
        assertThat(stored).hasSize(3);
        assertThat(stored).filteredOn(e -> e.getClientEventId().equals(c)).extracting(TrainEvent::getSessionId).containsExactly(s2);
    }

    // job 3: summary stored, audit row written, TRAIN_END fired
    @Test
    void endStoresTheSummaryWritesTheAuditAndFiresTrainEnd() throws Exception {
        String user = newUserId();
        String s = start(user, "schulte_grid", null);
        // Accuracy 0.7 at 1000 ms is expected to leave the difficulty unchanged and give no
        // reasons.
        JsonNode resp = end(user, s, 0.7, 1000, 300, difficulty(0.5, 0.5, 0.5));
        assertThat(resp.path("nextDifficulty").path("speed").asDouble()).isEqualTo(0.5);
        assertThat(resp.path("reasons")).isEmpty();

        JsonNode report = ok(get("/api/train/session/list"), user);
        assertThat(report.path("totalCount").asInt()).isEqualTo(1);
        assertThat(report.path("sessions").get(0).path("endTime").isNull()).isFalse();
        // The summary comes back as a JSON string, so it is parsed again before stats.acc can be
        // read.
        JsonNode summary = objectMapper.readTree(report.path("sessions").get(0).path("summary").asText());
        assertThat(summary.path("stats").path("acc").asDouble()).isEqualTo(0.7);

        List<AdaptiveAudit> audits = adaptiveAuditMapper.selectList(new LambdaQueryWrapper<AdaptiveAudit>()
                .eq(AdaptiveAudit::getTenantId, TENANT).eq(AdaptiveAudit::getSessionId, s));
        // Exactly one audit row for this tenant and session, and its next-difficulty snapshot is
        // JSON text as well.
        assertThat(audits).hasSize(1);
        assertThat(objectMapper.readTree(audits.get(0).getNextDifficultySnapshot()).path("speed").asDouble()).isEqualTo(0.5);

        JsonNode achievements = ok(get("/api/achievement/list"), user).path("list");
        // hasSize(1) after the filter also requires first_train to appear exactly once in the
        // list.
        assertThat(achievements).filteredOn(n -> n.path("achievementId").asText().equals("first_train"))
                .allMatch(n -> n.path("unlocked").asBoolean()).hasSize(1);
    }

    // adaptive rules: cognitive steps on accuracy and reaction time; a motor game goes through the no-op strategy
    @Test
    void adaptiveStepsUpAndDownForCognitiveGamesOnly() throws Exception {
        String user = newUserId();
        JsonNode up = end(user, start(user, "schulte_grid", null), 0.9, 400, 60, difficulty(0.5, 0.5, 0.5));
        // Accuracy 0.9 at 400 ms raises speed and load by 0.1 each and leaves assist at 0.5, with
        // the reasons in that order.
        assertDifficulty(up.path("nextDifficulty"), 0.6, 0.5, 0.6);
        assertThat(texts(up.path("reasons"))).containsExactly("acc_high_increase_speed", "fast_rt_increase_load");

        JsonNode down = end(user, start(user, "schulte_grid", null), 0.5, 2500, 60, difficulty(0.5, 0.5, 0.5));
        // Accuracy 0.5 at 2500 ms lowers speed and load by 0.1 each and raises assist by 0.1.
        assertDifficulty(down.path("nextDifficulty"), 0.4, 0.6, 0.4);
        assertThat(texts(down.path("reasons"))).containsExactly("acc_low_decrease_speed_increase_assist", "slow_rt_decrease_load");

        // The same fast, accurate stats on finger_exercise leave every value at 0.5 with no
        // reasons.
        JsonNode motor = end(user, start(user, "finger_exercise", null), 0.9, 400, 60, difficulty(0.5, 0.5, 0.5));
        assertDifficulty(motor.path("nextDifficulty"), 0.5, 0.5, 0.5);
        assertThat(motor.path("reasons")).isEmpty();
    }

    // job 4: completed sessions only, newest first, with the total
    @Test
    void listShowsCompletedSessionsNewestFirst() throws Exception {
        String user = newUserId();
        String older = start(user, "schulte_grid", null);
        end(user, older, 0.7, 1000, 60, difficulty(0.5, 0.5, 0.5));
        // Waits over a second, so the two completed sessions cannot tie in the newest-first order.
        Thread.sleep(1100);
        String newer = start(user, "finger_exercise", null);
        end(user, newer, 0.7, 1000, 60, difficulty(0.5, 0.5, 0.5));
        // This third session is never ended, so totalCount stays 2 and it is not listed.
        start(user, "schulte_grid", null);
        JsonNode report = ok(get("/api/train/session/list"), user);
        assertThat(report.path("totalCount").asInt()).isEqualTo(2);
        assertThat(texts(report.path("sessions"), "sessionId")).containsExactly(newer, older);
        // a limit that is not a number is the caller's mistake
        assertThat(code(get("/api/train/session/list").param("limit", "abc"), user, null)).isEqualTo("40000");
    }

    // job 5
    @Test
    void homeEntryShowsTodaysFigures() throws Exception {
        String user = newUserId();
        recordToday(user);
        // 600 seconds of training, which assertHomeEntry expects back as 10 trainMinutes.
        end(user, start(user, "schulte_grid", null), 0.7, 1000, 600, difficulty(0.5, 0.5, 0.5));
        assertHomeEntry(ok(get("/api/train/session/home-entry"), user));
    }

    // family check on home-entry: another user's figures only for an active family member
    @Test
    void homeEntryOfAnotherUserNeedsAnActiveFamilyBinding() throws Exception {
        String owner = newUserId();
        String member = newUserId();
        recordToday(owner);
        end(owner, start(owner, "schulte_grid", null), 0.7, 1000, 600, difficulty(0.5, 0.5, 0.5));
        // Before any binding, another user asking for the owner's figures gets 40300.
        assertThat(code(get("/api/train/session/home-entry").param("userId", owner), member, null)).isEqualTo("40300");

        // The owner creates an invite code and the member binds with it; the member then sees the
        // same figures the owner would.
        String inviteCode = ok(post("/api/family/invite-code"), owner).path("code").asText();
        ok(json(post("/api/family/bind"), Map.of("inviteCode", inviteCode)), member);
        assertHomeEntry(ok(get("/api/train/session/home-entry").param("userId", owner), member));
        // A third user who never bound still gets 40300.
        assertThat(code(get("/api/train/session/home-entry").param("userId", owner), newUserId(), null)).isEqualTo("40300");
    }

    // job 6
    @Test
    void homeWeekTrendCountsThisWeek() throws Exception {
        String user = newUserId();
        // 28000 steps and one 1200-second session; the assertions expect 20 total minutes, a train
        // completion rate of 14 and an exercise completion rate of 50.
        ok(json(post("/api/health-indicator/record"), Map.of("indicatorType", "steps", "value", 28000)), user);
        end(user, start(user, "schulte_grid", null), 0.7, 1000, 1200, difficulty(0.5, 0.5, 0.5));
        JsonNode week = ok(get("/api/train/session/home-week-trend"), user);
        assertThat(week.path("weekTrainCount").asInt()).isEqualTo(1);
        assertThat(week.path("totalMinutes").asInt()).isEqualTo(20);
        assertThat(week.path("trainCompletionRate").asInt()).isEqualTo(14);
        assertThat(week.path("exerciseCompletionRate").asInt()).isEqualTo(50);
        assertThat(week.path("trendLabel").asText()).isEqualTo("继续加油");
        // unlockedMedals must equal the achievement list's unlockedCount, which the ended session
        // makes at least 1.
        int unlocked = ok(get("/api/achievement/list"), user).path("unlockedCount").asInt();
        assertThat(unlocked).isGreaterThanOrEqualTo(1);
        assertThat(week.path("unlockedMedals").asInt()).isEqualTo(unlocked);
    }

    // SESSION_NOT_FOUND in the body for an unknown session id, and for another user's session
    @Test
    void unknownSessionAnswersSessionNotFound() throws Exception {
        String user = newUserId();
        // Uses body() rather than ok() because the call must fail and both code and message are
        // checked.
        JsonNode body = body(json(post("/api/train/session/end"), Map.of("sessionId", "nope_" + UUID.randomUUID())), user, null);
        assertThat(body.path("code").asText()).isEqualTo("40403");
        assertThat(body.path("message").asText()).isEqualTo("会话不存在");
        // An event post to an unknown session id answers the same code.
        assertThat(code(json(post("/api/train/session/event"), events("nope", "e_" + UUID.randomUUID())), user, null)).isEqualTo("40403");

        String owner = newUserId();
        String session = start(owner, "schulte_grid", null);
        // The session exists but belongs to owner; another user's end or event call on it is
        // refused with 40403, as if the session were unknown.
        assertThat(code(json(post("/api/train/session/end"), Map.of("sessionId", session)), user, null)).isEqualTo("40403");
        assertThat(code(json(post("/api/train/session/event"), events(session, "e_" + UUID.randomUUID())), user, null)).isEqualTo("40403");
        // The refused end did not complete owner's session, so owner's list stays empty.
        assertThat(ok(get("/api/train/session/list"), owner).path("totalCount").asInt()).isZero();
        // None of the failed calls unlocked an achievement for the caller.
        assertThat(ok(get("/api/achievement/list"), user).path("unlockedCount").asInt()).isZero();
    }

    /**
     * Records steps 4000, heart rate 72 and sleep 7.5, the values that assertHomeEntry expects to
     * read back.
     */
    private void recordToday(String user) throws Exception {
        ok(json(post("/api/health-indicator/record"), Map.of("indicatorType", "steps", "value", 4000)), user);
        ok(json(post("/api/health-indicator/record"), Map.of("indicatorType", "heart_rate", "value", 72)), user);
        ok(json(post("/api/health-indicator/record"), Map.of("indicatorType", "sleep", "value", 7.5)), user);
    }

    /**
     * Expects the recorded readings back as given, trainMinutes 10 from the 600-second session, a
     * completion rate of 50, and fixed tag texts for the heart rate and sleep values.
     */
    private static void assertHomeEntry(JsonNode home) {
        assertThat(home.path("steps").asInt()).isEqualTo(4000);
        assertThat(home.path("trainMinutes").asInt()).isEqualTo(10);
        assertThat(home.path("completionRate").asInt()).isEqualTo(50);
        assertThat(home.path("heartRate").asInt()).isEqualTo(72);
        assertThat(home.path("heartTag").asText()).isEqualTo("正常");
        assertThat(home.path("sleepHours").asDouble()).isEqualTo(7.5);
        assertThat(home.path("sleepTag").asText()).isEqualTo("良好");
    }

    private static void assertDifficulty(JsonNode d, double speed, double assist, double load) {
        // isCloseTo within 1e-9 because values stepped by 0.1 in double arithmetic may differ from
        // the literal in the last bits.
        assertThat(d.path("speed").asDouble()).isCloseTo(speed, within(1e-9));
        assertThat(d.path("assist").asDouble()).isCloseTo(assist, within(1e-9));
        assertThat(d.path("load").asDouble()).isCloseTo(load, within(1e-9));
    }

    /**
     * Unlike the base class texts, reads each element itself, for arrays of plain strings such as
     * reasons.
     */
    private static List<String> texts(JsonNode array) {
        List<String> out = new java.util.ArrayList<>();
        array.forEach(n -> out.add(n.asText()));
        return out;
    }

    /**
     * Each event gets trialIndex equal to its position in the batch and eventType trial; because
     * of Map.of, sessionId must not be null.
     */
    private static Map<String, Object> events(String sessionId, String... clientEventIds) {
        List<Map<String, Object>> items = new java.util.ArrayList<>();
        for (int i = 0; i < clientEventIds.length; i++) {
            items.add(Map.of("clientEventId", clientEventIds[i], "eventType", "trial", "trialIndex", i));
        }
        return Map.of("sessionId", sessionId, "events", items);
    }
}
