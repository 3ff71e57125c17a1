/*
 * Drives the family invite-and-bind API end to end through MockMvc, with each test creating fresh
 * users through newUserId so that no test sees another's rows. An owner makes an invite code by
 * POST and reads it by GET, and a member consumes it through bind. The tests then check the
 * resulting links in the members and care-list responses and in the family_invite_code table. The
 * second argument of call is the user the request acts as, which is how owner, member and stranger
 * views are compared.
 */
package com.tormeria.healthgame.server.ct.family;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.notNullValue;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

class FamilyApiTest extends FamilyTestSupport {

    /**
     * Used to read use_count directly and to backdate expires_at, neither of which the API
     * exposes.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /** Job 1: a 6-digit code valid for 7 days, returned again while valid; GET never creates one. */
    @Test
    void inviteCodeIsMadeOnceForSevenDays() throws Exception {
        String owner = newUserId();
        // A GET before any POST still succeeds but with null data, showing that reading never
        // creates a code.
        call(get("/api/family/invite-code"), owner).andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data").value(nullValue()));
        ResultActions made = call(post("/api/family/invite-code"), owner);
        String code = read(made, "$.data.code");
        String expiresAt = read(made, "$.data.expiresAt");
        assertThat(code).matches("\\d{6}");
        // Now is taken after the response, so the remaining time is at most 7 days, and the
        // one-minute slack covers request time.
        Duration left = Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(expiresAt));
        assertThat(left).isBetween(Duration.ofDays(7).minusMinutes(1), Duration.ofDays(7));
        // A second POST while the code is valid returns the same code rather than making a new
        // one.
        ResultActions again = call(post("/api/family/invite-code"), owner).andExpect(jsonPath("$.data.code").value(code));
        String stored = read(again, "$.data.expiresAt");
        call(get("/api/family/invite-code"), owner).andExpect(jsonPath("$.data.code").value(code))
                .andExpect(jsonPath("$.data.expiresAt").value(stored));
        // Connector/J sends no fractional seconds to MariaDB 10 (announced as 5.5.5): the stored expiry is cut to the second.
        OffsetDateTime first = OffsetDateTime.parse(expiresAt);
        // For example, a first expiry of 10:00:00.789 accepts a stored 10:00:00 or anything up to
        // the full value.
        assertThat(OffsetDateTime.parse(stored)).isBetween(first.truncatedTo(ChronoUnit.SECONDS), first);
    }

    /** Jobs 2-4: bind links the member to the owner; the owner lists the member, the member's care list the owner. */
    @Test
    void bindShowsInMembersAndCareList() throws Exception {
        String owner = newUserId();
        String member = newUserId();
        // Only the owner gets a nickname (via header), so the member shows the default nickname
        // and the owner shows Grandma.
        call(get("/api/user/profile").header("nickname", "Grandma"), owner);
        String code = inviteCode(owner);
        // The code is padded with spaces and still binds, so input is trimmed before lookup.
        bind(member, " " + code + " ").andExpect(jsonPath("$.code").value("0"));
        assertThat(jdbc.queryForObject("SELECT use_count FROM family_invite_code WHERE tenant_id = 'demo' AND code = ? "
                + "AND owner_user_id = ?", Integer.class, code, owner)).isEqualTo(1);

        call(get("/api/family/members"), owner).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].memberUserId").value(member))
                .andExpect(jsonPath("$.data[0].nickname").value("用户"))
                .andExpect(jsonPath("$.data[0].bindAt").value(notNullValue()));
        call(get("/api/family/care-list"), member).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].ownerUserId").value(owner))
                .andExpect(jsonPath("$.data[0].nickname").value("Grandma"))
                .andExpect(jsonPath("$.data[0].recentActivity").value(""));
        // The link runs one way: the owner cares for no one, so its own care list is empty.
        call(get("/api/family/care-list"), owner).andExpect(jsonPath("$.data", hasSize(0)));

        // A plan with no items is enough to change the member's view of recentActivity from empty
        // to the plan text.
        Map<String, Object> plan = new HashMap<>();
        plan.put("name", "plan");
        plan.put("items", Collections.emptyList());
        call(json(post("/api/train/plan"), plan), owner).andExpect(jsonPath("$.code").value("0"));
        call(get("/api/family/care-list"), member).andExpect(jsonPath("$.data[0].recentActivity").value("有训练计划"));
    }

    /** Job 2 rules: unknown, blank, own, already bound and expired codes; an expired code is replaced by a new one. */
    @Test
    void bindErrors() throws Exception {
        String owner = newUserId();
        String member = newUserId();
        String other = newUserId();
        String code = inviteCode(owner);
        bind(member, "000000").andExpect(jsonPath("$.code").value("40001"));
        bind(member, " ").andExpect(jsonPath("$.code").value("40001"));
        // An owner cannot bind to its own code.
        bind(owner, code).andExpect(jsonPath("$.code").value("40002"));
        bind(member, code).andExpect(jsonPath("$.code").value("0"));
        // Binding the same member twice gives a different error from an unknown code.
        bind(member, code).andExpect(jsonPath("$.code").value("40003"));

        // Backdating in SQL avoids waiting 7 days; it touches every code row of this owner.
        jdbc.update("UPDATE family_invite_code SET expires_at = NOW() - INTERVAL 1 MINUTE "
                + "WHERE tenant_id = 'demo' AND owner_user_id = ?", owner);
        // Expired codes share the unknown-code number, and only the message tells them apart.
        bind(other, code).andExpect(jsonPath("$.code").value("40001"))
                .andExpect(jsonPath("$.message").value("邀请码已过期"));
        // Once expired, the code is no longer returned, so the next POST must make a new one.
        call(get("/api/family/invite-code"), owner).andExpect(jsonPath("$.data").value(nullValue()));
        String fresh = inviteCode(owner);
        call(get("/api/family/invite-code"), owner).andExpect(jsonPath("$.data.code").value(fresh));
        bind(other, fresh).andExpect(jsonPath("$.code").value("0"));
        // Two members, because the first member's earlier link survives the code change.
        call(get("/api/family/members"), owner).andExpect(jsonPath("$.data", hasSize(2)));
    }

    /** Job 3: revoke ends the link (and the access it gives); binding again afterwards works. */
    @Test
    void revokeThenBindAgain() throws Exception {
        String owner = newUserId();
        String member = newUserId();
        link(owner, member);
        // Before revoking, the bound member may read the owner's profile through the userId
        // parameter.
        call(get("/api/user/profile").param("userId", owner), member).andExpect(jsonPath("$.code").value("0"));

        call(delete("/api/family/members/" + member), owner).andExpect(jsonPath("$.code").value("0"));
        // Revoking an already revoked member still succeeds.
        call(delete("/api/family/members/" + member), owner).andExpect(jsonPath("$.code").value("0"));
        call(get("/api/family/members"), owner).andExpect(jsonPath("$.data", hasSize(0)));
        call(get("/api/family/care-list"), member).andExpect(jsonPath("$.data", hasSize(0)));
        // After revoke, the same request is refused, so access follows the active link.
        call(get("/api/user/profile").param("userId", owner), member).andExpect(jsonPath("$.code").value("40300"));

        link(owner, member);
        call(get("/api/family/members"), owner).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].memberUserId").value(member));
        call(get("/api/user/profile").param("userId", owner), member).andExpect(jsonPath("$.code").value("0"));
        // The still-valid code now serves a second member; the already bound member re-using it is
        // still rejected.
        link(owner, newUserId());
        bind(member, inviteCode(owner)).andExpect(jsonPath("$.code").value("40003"));
    }

    /** Another user's data: refused without an active family link, allowed to a bound member. */
    @Test
    void familyLinkGrantsReadAccess() throws Exception {
        String owner = newUserId();
        String member = newUserId();
        String stranger = newUserId();
        Map<String, Object> reading = new HashMap<>();
        reading.put("indicatorType", "heart_rate");
        reading.put("value", 66);
        // One heart-rate reading gives the records list exactly one entry to check at the end.
        call(json(post("/api/health-indicator/record"), reading), owner).andExpect(jsonPath("$.code").value("0"));
        call(get("/api/user/profile").header("phone", "13900005678"), owner);
        link(owner, member);
        String[] paths = {"/api/user/profile", "/api/user/portrait", "/api/health-indicator/records",
                "/api/health-indicator/summary"};
        // For each path, the stranger is refused and the member is allowed for the same owner's
        // data.
        for (String path : paths) {
            call(get(path).param("userId", owner), stranger).andExpect(jsonPath("$.code").value("40300"));
            call(get(path).param("userId", owner), member).andExpect(jsonPath("$.code").value("0"));
        }
        call(get("/api/health-indicator/records").param("userId", owner), member)
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].valueMain").value(66));
        // The member's own phone header does not change the owner's data; the owner's nickname
        // ends with the last four digits of the phone the owner set.
        call(get("/api/user/profile").param("userId", owner).header("phone", "13000000000"), member)
                .andExpect(jsonPath("$.data.phone").value("13900005678"))
                .andExpect(jsonPath("$.data.nickname").value("用户5678"));
    }
}
