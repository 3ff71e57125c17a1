/*
 * Exercises the medication plan HTTP API: creating, partially updating, listing, filtering and
 * deleting plans, who may read whose plans, and today's dose counts in the summary. Plans come
 * from `createPlan` in the shared base with a fixed name, dosage and frequency, and the key/value
 * helpers here build query parameters and pull ids from reply arrays. Plans are owned by the user
 * who creates them; other users get 40300 unless bound as family through the family API. Several
 * checks read back through the list after a change, to show the change was stored and not only
 * echoed.
 */
package com.tormeria.healthgame.server.ct.medication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.springframework.util.LinkedMultiValueMap;

class MedicationApiTest extends MedApiTestBase {

    /**
     * Gets the plan list as the caller, with optional query parameters given as name/value pairs,
     * and returns the payload.
     */
    private JsonNode list(String caller, String... params) throws Exception {
        return ok(call(get("/api/medication/list").params(toParams(params)), caller));
    }

    /**
     * Pairs name then value into a multi-value map, which is the form `params` takes; an odd count
     * would fail on `kv[i + 1]`.
     */
    private static LinkedMultiValueMap<String, String> toParams(String... kv) {
        LinkedMultiValueMap<String, String> m = new LinkedMultiValueMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.add(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Collects each element's `id` in the reply's order, so callers can choose between exact-order
     * and any-order checks.
     */
    private static List<Long> ids(JsonNode arr) {
        return StreamSupport.stream(arr.spliterator(), false).map(n -> n.path("id").asLong()).collect(Collectors.toList());
    }

    /**
     * Only the `todayProgress` part of the summary is returned, which is all the dose-count checks
     * need.
     */
    private JsonNode progress(String caller, String... params) throws Exception {
        return ok(call(get("/api/medication/summary").params(toParams(params)), caller)).path("todayProgress");
    }

    /**
     * Records one dose action and asserts it succeeded, so a refused log stops the test at once.
     */
    private void log(String user, long medId, String date, String slot, String action) throws Exception {
        ok(call(json(post("/api/medication-log"),
                Map.of("medicationId", medId, "logDate", date, "timeSlot", slot, "action", action)), user));
    }

    /** Job 3: a plan is created for the caller with the service's defaults; required fields are validated. */
    @Test
    void createStoresPlanForCaller() throws Exception {
        String user = newUserId();
        // The request asks for 45 minutes of reminder lead time and a drug id, while several
        // fields are left out so the service's defaults show in the reply.
        JsonNode vo = ok(call(json(post("/api/medication"), Map.of("name", "二甲双胍", "dosage", "0.5g", "frequency", "每日两次",
                "timeSlots", Arrays.asList("08:00", "20:00"), "remindMinutesBefore", 45, "drugId", "drug-0003")), user));
        assertThat(vo.path("id").asLong()).isPositive();
        assertThat(vo.path("status").asInt()).isEqualTo(1);
        assertThat(vo.path("remindEnabled").asBoolean()).isTrue();
        // The reply holds 30 even though 45 was sent.
        assertThat(vo.path("remindMinutesBefore").asInt()).isEqualTo(30);
        // With no start date sent, the plan starts today and has no end date.
        assertThat(vo.path("startDate").asText()).isEqualTo(day(0));
        assertThat(vo.path("endDate").isNull()).isTrue();

        JsonNode stored = list(user);
        assertThat(ids(stored)).containsExactly(vo.path("id").asLong());
        // Time slots come back as a JSON array in the order they were sent.
        assertThat(stored.get(0).path("timeSlots").toString()).isEqualTo("[\"08:00\",\"20:00\"]");
        assertThat(stored.get(0).path("drugId").asText()).isEqualTo("drug-0003");
        // A plan is only listed for its owner; a new user sees an empty list.
        assertThat(list(newUserId())).isEmpty();

        // A body without `name` is refused with 40000 and a name-required message.
        fails(call(json(post("/api/medication"), Map.of("dosage", "1片", "frequency", "每日")), user), "40000", "药品名称不能为空");
    }

    /** Job 3 under load: plans created at once each keep the dates they were sent with. */
    @Test
    void concurrentCreatesKeepTheirDates() throws Exception {
        String user = newUserId();
        // Two hundred creates run side by side, each with start date i days back and end date i
        // days ahead (both today when i is 0), and each reply must hold exactly its own pair.
        concurrently(200, i -> {
            JsonNode vo = ok(call(json(post("/api/medication"), Map.of("name", "药" + i, "dosage", "1片", "frequency", "每日",
                    "startDate", day(-i), "endDate", day(i))), user));
            assertThat(vo.path("startDate").asText() + " " + vo.path("endDate").asText()).isEqualTo(day(-i) + " " + day(i));
        });
    }

    /** Job 4 and its ownership rule: partial update of one's own plan; another user's or an unknown id is FORBIDDEN. */
    @Test
    void updateIsPartialAndOwnerOnly() throws Exception {
        String owner = newUserId();
        long id = createPlan(owner, "note", "饭后");
        // An update that sends only dosage and a negative reminder lead time leaves other fields
        // alone; the lead time comes back as 0 for -5.
        JsonNode vo = ok(call(json(put("/api/medication/" + id), Map.of("dosage", "2片", "remindMinutesBefore", -5)), owner));
        assertThat(vo.path("dosage").asText()).isEqualTo("2片");
        assertThat(vo.path("remindMinutesBefore").asInt()).isEqualTo(0);
        assertThat(vo.path("name").asText()).isEqualTo("测试药");

        // A stranger updating the plan and the owner updating an id that does not exist get the
        // same 40300.
        fails(call(json(put("/api/medication/" + id), Map.of("dosage", "9片")), newUserId()), "40300", null);
        fails(call(json(put("/api/medication/" + Long.MAX_VALUE), Map.of("dosage", "9片")), owner), "40300", null);

        // The stored plan keeps the owner's dosage change and the note from creation, so the
        // refused updates changed nothing.
        JsonNode stored = list(owner).get(0);
        assertThat(stored.path("dosage").asText()).isEqualTo("2片");
        assertThat(stored.path("note").asText()).isEqualTo("饭后");
    }

    /** Job 5: list with and without a status filter; delete is owner-only (FORBIDDEN otherwise). */
    @Test
    void listFiltersByStatusAndDeleteIsOwnerOnly() throws Exception {
        String owner = newUserId();
        long a = createPlan(owner);
        long b = createPlan(owner);
        // Setting status 0 pauses plan b; the unfiltered list still holds both plans.
        ok(call(json(put("/api/medication/" + b), Map.of("status", 0)), owner));
        assertThat(ids(list(owner))).containsExactlyInAnyOrder(a, b);
        assertThat(ids(list(owner, "status", "1"))).containsExactly(a);
        assertThat(ids(list(owner, "status", "0"))).containsExactly(b);

        // A stranger's delete is refused and the owner's list is checked again to show the plan is
        // still there.
        fails(call(delete("/api/medication/" + a), newUserId()), "40300", null);
        assertThat(ids(list(owner))).containsExactlyInAnyOrder(a, b);
        ok(call(delete("/api/medication/" + a), owner));
        assertThat(ids(list(owner))).containsExactly(b);
        // Deleting a plan that is already gone is also answered 40300, not a not-found code.
        fails(call(delete("/api/medication/" + a), owner), "40300", null);
    }

    /** Family rule on list and summary: a stranger is FORBIDDEN, a member bound through /api/family may read. */
    @Test
    void familyMemberReadsOwnerPlansStrangerIsForbidden() throws Exception {
        String owner = newUserId();
        String member = newUserId();
        long id = createPlan(owner, "timeSlots", Arrays.asList("08:00", "20:00"));

        // Before binding, asking for the owner's plans, summary or logs through `userId` is
        // refused for the other user.
        fails(call(get("/api/medication/list").param("userId", owner), member), "40300", null);
        fails(call(get("/api/medication/summary").param("userId", owner), member), "40300", null);
        fails(call(get("/api/medication-log/list").param("userId", owner), member), "40300", null);

        // The owner creates an invite code and the member binds with it; from then on the member
        // may read the owner's data.
        String code = ok(call(post("/api/family/invite-code"), owner)).path("code").asText();
        ok(call(json(post("/api/family/bind"), Map.of("inviteCode", code)), member));

        log(owner, id, day(0), "08:00", "taken");
        assertThat(ids(list(member, "userId", owner))).containsExactly(id);
        JsonNode summary = ok(call(get("/api/medication/summary").param("userId", owner), member));
        assertThat(ids(summary.path("medications"))).containsExactly(id);
        // The owner's plan has two slots, so today's total is 2, and the one logged dose makes
        // taken 1.
        assertThat(summary.path("todayProgress").path("total").asInt()).isEqualTo(2);
        assertThat(summary.path("todayProgress").path("taken").asInt()).isEqualTo(1);
        assertThat(ok(call(get("/api/medication-log/list").param("userId", owner), member))).hasSize(1);
        // the member's own list stays their own
        assertThat(list(member)).isEmpty();
    }

    /** Job 6: today's active plans and the due / taken / skipped / missed counts. */
    @Test
    void summaryCountsTodaysDosesAndLogs() throws Exception {
        String user = newUserId();
        // Today's active plans give 3 doses: the two-slot plan counts 2, and the slot-less plan
        // counts 1.
        long twice = createPlan(user, "timeSlots", Arrays.asList("08:00", "20:00"), "startDate", day(-3));
        long noSlots = createPlan(user);
        // The plan starting tomorrow and the one that ended two days ago stay in the medications
        // list but add no doses today.
        long future = createPlan(user, "startDate", day(1));
        long ended = createPlan(user, "startDate", day(-9), "endDate", day(-2));
        long paused = createPlan(user);
        // The paused plan is left out of the summary's medications entirely, not only out of the
        // dose counts.
        ok(call(json(put("/api/medication/" + paused), Map.of("status", 0)), user));
        log(user, twice, day(0), "08:00", "taken");
        log(user, twice, day(0), "20:00", "skipped");
        // This log is for yesterday, so it changes none of today's counts.
        log(user, noSlots, day(-1), "08:00", "taken");

        JsonNode summary = ok(call(get("/api/medication/summary"), user));
        assertThat(ids(summary.path("medications"))).containsExactlyInAnyOrder(twice, noSlots, future, ended);
        JsonNode p = summary.path("todayProgress");
        assertThat(p.path("total").asInt()).isEqualTo(3);
        assertThat(p.path("taken").asInt()).isEqualTo(1);
        assertThat(p.path("skipped").asInt()).isEqualTo(1);
        // No dose is counted as missed here, though the slot-less plan has no log today.
        assertThat(p.path("missed").asInt()).isEqualTo(0);
    }

    /** Mended slips: a plan counts on its last day; clearing the end date and the slots is stored. */
    @Test
    void lastDayCountsAndClearedFieldsStayCleared() throws Exception {
        String user = newUserId();
        // A plan whose end date is today still counts (1 dose), while the two-slot plan that ended
        // yesterday adds none, so the total is 1.
        createPlan(user, "timeSlots", Collections.singletonList("08:00"), "startDate", day(-5), "endDate", day(0));
        long ended = createPlan(user, "timeSlots", Arrays.asList("08:00", "20:00"), "startDate", day(-5), "endDate", day(-1));
        assertThat(progress(user).path("total").asInt()).isEqualTo(1);

        // An empty string for `endDate` and an empty slot list clear those fields rather than
        // being ignored.
        JsonNode vo = ok(call(json(put("/api/medication/" + ended), Map.of("endDate", "", "timeSlots", List.of())), user));
        assertThat(vo.path("endDate").isNull()).isTrue();
        assertThat(vo.path("timeSlots")).isEmpty();
        // The list is searched for the updated plan by id because the user owns two plans and
        // their order is not checked here.
        JsonNode stored = StreamSupport.stream(list(user).spliterator(), false)
                .filter(n -> n.path("id").asLong() == ended).findFirst().orElseThrow();
        assertThat(stored.path("endDate").isNull()).as(stored.toString()).isTrue();
        assertThat(stored.path("timeSlots")).as(stored.toString()).isEmpty();
        // open-ended now, and without slots it counts as one dose
        assertThat(progress(user).path("total").asInt()).isEqualTo(2);

        // a null end date in the request leaves the stored one as it is
        ok(call(json(put("/api/medication/" + ended), Map.of("endDate", day(-1))), user));
        // An update that sends only a note must leave the restored end date in place, so the plan
        // drops out of today's total again, back to 1.
        ok(call(json(put("/api/medication/" + ended), Map.of("note", "x")), user));
        assertThat(progress(user).path("total").asInt()).isEqualTo(1);
    }
}
