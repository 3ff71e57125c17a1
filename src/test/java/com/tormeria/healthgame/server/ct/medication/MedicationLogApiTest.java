/*
 * Exercises the medication log HTTP API: recording a dose action for a plan's day and time slot,
 * the one-log-per-slot rule, listing by day or range, and deleting. Plans come from `createPlan`
 * in the shared base, and `log` posts a log and returns the raw result so a test can expect either
 * success or a refusal. `days` reduces a list reply to "date slot" strings, which makes the list
 * checks short and readable. Each test starts with a fresh user, so list sizes only count that
 * test's logs.
 */
package com.tormeria.healthgame.server.ct.medication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class MedicationLogApiTest extends MedApiTestBase {

    /**
     * Returns the unchecked result, so callers wrap it in `ok` for success or `fails` for an
     * expected refusal.
     */
    private ResultActions log(String user, long medId, String date, String slot, String action) throws Exception {
        return call(json(post("/api/medication-log"),
                Map.of("medicationId", medId, "logDate", date, "timeSlot", slot, "action", action)), user);
    }

    /**
     * Turns each log into "yyyy-MM-dd HH:mm" text, for example today's morning log becomes day(0)
     * + " 08:00".
     */
    private List<String> days(JsonNode logs) {
        List<String> out = new ArrayList<>();
        logs.forEach(n -> out.add(n.path("logDate").asText() + " " + n.path("timeSlot").asText()));
        return out;
    }

    /** Job 7 and the one-log-per-slot rule: one log per medication, day and time slot, on one's own plan only. */
    @Test
    void logOncePerMedicationDayAndSlot() throws Exception {
        String user = newUserId();
        long med = createPlan(user, "name", "氨氯地平");
        JsonNode vo = ok(log(user, med, day(0), "08:00", "taken"));
        assertThat(vo.path("id").asLong()).isPositive();
        assertThat(vo.path("medicationId").asLong()).isEqualTo(med);
        assertThat(vo.path("medicationName").asText()).isEqualTo("氨氯地平");
        assertThat(vo.path("logDate").asText()).isEqualTo(day(0));
        assertThat(vo.path("action").asText()).isEqualTo("taken");

        // A second log for the same plan, day and slot is refused even with a different action.
        fails(log(user, med, day(0), "08:00", "skipped"), "40000", "该时段已打卡，不可重复");
        // The same plan and day with another slot, the same slot on another day, and another plan
        // in the same slot are all accepted.
        assertThat(ok(log(user, med, day(0), "20:00", "skipped")).path("action").asText()).isEqualTo("skipped");
        ok(log(user, med, day(-1), "08:00", "taken"));
        long other = createPlan(user);
        ok(log(user, other, day(0), "08:00", "taken"));
        // an unknown action is stored as taken
        assertThat(ok(log(user, other, day(0), "12:00", "later")).path("action").asText()).isEqualTo("taken");

        // Logging on a plan the user does not own is refused with 40000 and a message, not 40300.
        fails(log(newUserId(), med, day(0), "12:00", "taken"), "40000", "药品不存在或无权操作");
        // Today's list counts 4: two slots of the first plan and two of the second; yesterday's
        // log is not part of the default day.
        assertThat(ok(call(get("/api/medication-log/list"), user))).hasSize(4);
    }

    /** Job 7 under load: logs sent at once each keep the day they were sent with. */
    @Test
    void concurrentLogsKeepTheirDays() throws Exception {
        String user = newUserId();
        long med = createPlan(user);
        // All 200 logs use the same plan and slot but different days, so they do not hit the
        // one-log-per-slot rule, and each reply must carry its own day.
        concurrently(200, i -> assertThat(ok(log(user, med, day(-i), "08:00", "taken")).path("logDate").asText())
                .isEqualTo(day(-i)));
    }

    /** Job 8: today's logs by default, one given day, a start..end range; delete is owner-only. */
    @Test
    void listByDayOrRangeAndDelete() throws Exception {
        String user = newUserId();
        long med = createPlan(user);
        // Logs exist for today (two slots), yesterday and three days ago, so each list query below
        // selects a different subset.
        long todayMorning = ok(log(user, med, day(0), "08:00", "taken")).path("id").asLong();
        ok(log(user, med, day(0), "20:00", "taken"));
        ok(log(user, med, day(-1), "08:00", "skipped"));
        ok(log(user, med, day(-3), "08:00", "taken"));

        // Without parameters only today's two logs come back.
        assertThat(days(ok(call(get("/api/medication-log/list"), user))))
                .containsExactlyInAnyOrder(day(0) + " 08:00", day(0) + " 20:00");
        assertThat(days(ok(call(get("/api/medication-log/list").param("date", day(-1)), user))))
                .containsExactly(day(-1) + " 08:00");
        // A range includes both its ends and lists oldest first: three days ago, then yesterday.
        assertThat(days(ok(call(get("/api/medication-log/list").param("startDate", day(-3)).param("endDate", day(-1)), user))))
                .containsExactly(day(-3) + " 08:00", day(-1) + " 08:00");
        // With only a start date, just that day's log comes back, not everything after it.
        assertThat(days(ok(call(get("/api/medication-log/list").param("startDate", day(-3)), user))))
                .containsExactly(day(-3) + " 08:00");
        // A medication id that matches none of the user's plans gives an empty list.
        assertThat(ok(call(get("/api/medication-log/list").param("date", day(0)).param("medicationId", "" + Long.MAX_VALUE), user))).isEmpty();
        // Each listed log carries its plan's name, here the default name that `createPlan` gives.
        assertThat(ok(call(get("/api/medication-log/list"), user)).get(0).path("medicationName").asText()).isEqualTo("测试药");

        // A stranger's delete is refused with 40300; the owner's delete then leaves only today's
        // 20:00 log.
        fails(call(delete("/api/medication-log/" + todayMorning), newUserId()), "40300", null);
        ok(call(delete("/api/medication-log/" + todayMorning), user));
        assertThat(days(ok(call(get("/api/medication-log/list"), user)))).containsExactly(day(0) + " 20:00");
    }
}
