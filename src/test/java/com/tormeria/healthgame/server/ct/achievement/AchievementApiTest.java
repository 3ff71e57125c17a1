/*
 * Exercises the achievement endpoints against the running application and its database: the
 * per-user list, the operations lists with their filters, partial update of a definition, and
 * unlocking by a report share. The demo tenant's seeded achievements (first_train, train_10,
 * first_report_share among them) are expected to exist. Tests that write rows give them random
 * tenant or achievement ids, so repeated runs do not collide. The rule inserted for another tenant
 * is removed in a finally block.
 */
package com.tormeria.healthgame.server.ct.achievement;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementDefinition;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementRule;
import com.tormeria.healthgame.server.ct.achievement.mapper.AchievementDefinitionMapper;
import com.tormeria.healthgame.server.ct.achievement.mapper.AchievementRuleMapper;
import com.tormeria.healthgame.server.ct.train.TrainApiTestBase;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AchievementApiTest extends TrainApiTestBase {

    /**
     * Direct mapper access lets a test insert definitions and rules under tenants of its own,
     * bypassing the HTTP layer.
     */
    @Autowired
    private AchievementDefinitionMapper achievementDefinitionMapper;
    @Autowired
    private AchievementRuleMapper achievementRuleMapper;

    // job 11: the tenant's enabled achievements in sort order, none unlocked for a new user
    @Test
    void listShowsTheTenantsEnabledAchievements() throws Exception {
        JsonNode data = ok(get("/api/achievement/list"), newUserId());
        JsonNode list = data.path("list");
        // totalCount must match the list length, and at least nine entries prove the seeded rows
        // are present; a freshly made user id has no unlock rows, so unlockedCount is zero.
        assertThat(data.path("totalCount").asInt()).isEqualTo(list.size()).isGreaterThanOrEqualTo(9);
        assertThat(data.path("unlockedCount").asInt()).isZero();
        // startsWith checks the sort order: these three must be the first entries, in this order.
        assertThat(texts(list, "achievementId")).startsWith("first_train", "train_10", "perfect_session")
                .contains("first_report_share");
        assertThat(list).allMatch(n -> !n.path("unlocked").asBoolean() && n.path("unlockedAt").isNull());
    }

    // job 12: operations lists with their optional filters
    @Test
    void configListsDefinitionsAndRulesWithFilters() throws Exception {
        String user = newUserId();
        JsonNode defs = ok(get("/api/achievement/config/definitions").param("tenantId", TENANT), user);
        assertThat(texts(defs, "achievementId")).contains("first_train", "first_report_share");
        assertThat(defs).allMatch(n -> n.path("tenantId").asText().equals(TENANT));
        // A random tenant owns no definitions, so an empty array shows the tenantId filter is
        // applied rather than ignored.
        assertThat(ok(get("/api/achievement/config/definitions").param("tenantId", "t_" + UUID.randomUUID()), user)).isEmpty();
        // Without the filter every tenant's definitions come back, so the count is at least that
        // of the demo tenant alone.
        assertThat(ok(get("/api/achievement/config/definitions"), user).size()).isGreaterThanOrEqualTo(defs.size());

        JsonNode share = ok(get("/api/achievement/config/rules").param("triggerEvent", "REPORT_SHARE"), user);
        // containsExactly relies on REPORT_SHARE having one rule; the rule that
        // reportShareUnlocksItsAchievementOnlyOnce adds is deleted again so this stays true.
        assertThat(texts(share, "ruleType")).containsExactly("REPORT_ONCE");
        JsonNode train10 = ok(get("/api/achievement/config/rules").param("achievementId", "train_10"), user);
        assertThat(texts(train10, "ruleType")).containsExactly("COUNT_GE");
        // The two filters combine with AND: the only REPORT_SHARE rule belongs to a different
        // achievement, so nothing matches.
        assertThat(ok(get("/api/achievement/config/rules").param("triggerEvent", "REPORT_SHARE")
                .param("achievementId", "train_10"), user)).isEmpty();
        JsonNode all = ok(get("/api/achievement/config/rules"), user);
        assertThat(texts(all, "triggerEvent")).contains("TRAIN_END", "HEALTH_CHECK_SAVE", "REPORT_SHARE");
    }

    // job 13: partial update of a definition (one of a throw-away tenant, not the shared demo rows), by that tenant only
    @Test
    void updateDefinitionChangesOnlyTheGivenFields() throws Exception {
        // A throw-away tenant keeps this update away from the demo rows other tests read.
        String tenant = "t_" + UUID.randomUUID().toString().substring(0, 12);
        AchievementDefinition def = new AchievementDefinition();
        def.setAchievementId("a_" + UUID.randomUUID());
        def.setTenantId(tenant);
        def.setName("old");
        def.setDescription("desc");
        def.setSortOrder(5);
        def.setStatus(1);
        achievementDefinitionMapper.insert(def);
        String user = newUserId();

        // The definition belongs to the throw-away tenant, so a caller outside it is answered
        // 40406 as if the id did not exist.
        assertThat(code(json(put("/api/achievement/config/definitions/" + def.getAchievementId()), Map.of("name", "demo's")), user, null))
                .isEqualTo("40406");
        // mockMvc.perform is used directly because call always sends the demo tenant header, while
        // this update must come from the definition's own tenant.
        ok(mockMvc.perform(json(put("/api/achievement/config/definitions/" + def.getAchievementId()), Map.of("name", "new", "status", 0))
                .header("X-Tenant-Id", tenant).header("X-User-Id", user)));
        // get(0) is this definition, since the new tenant owns no other row.
        JsonNode row = ok(get("/api/achievement/config/definitions").param("tenantId", tenant), user).get(0);
        assertThat(row.path("name").asText()).isEqualTo("new");
        assertThat(row.path("status").asInt()).isZero();
        // description and sortOrder were not in the body and keep their inserted values, proving
        // the update is partial.
        assertThat(row.path("description").asText()).isEqualTo("desc");
        assertThat(row.path("sortOrder").asInt()).isEqualTo(5);
        // An id no tenant has gives the same 40406.
        assertThat(code(json(put("/api/achievement/config/definitions/nope_" + UUID.randomUUID()), Map.of("name", "x")), user, null))
                .isEqualTo("40406");
    }

    // job 14 and the unlock rule: REPORT_SHARE unlocks its achievement once, a second share records nothing more;
    // a rule of an achievement that only another tenant defines unlocks nothing here
    @Test
    void reportShareUnlocksItsAchievementOnlyOnce() throws Exception {
        // A definition under another tenant, with a REPORT_SHARE rule below, checks that a
        // demo-tenant share does not unlock an achievement the demo tenant does not define.
        AchievementDefinition otherTenants = new AchievementDefinition();
        otherTenants.setAchievementId("a_" + UUID.randomUUID());
        otherTenants.setTenantId("t_" + UUID.randomUUID().toString().substring(0, 12));
        otherTenants.setSortOrder(1);
        otherTenants.setStatus(1);
        achievementDefinitionMapper.insert(otherTenants);
        AchievementRule rule = new AchievementRule();
        rule.setAchievementId(otherTenants.getAchievementId());
        rule.setTriggerEvent("REPORT_SHARE");
        rule.setRuleType("REPORT_ONCE");
        rule.setSortOrder(1);
        rule.setStatus(1);
        achievementRuleMapper.insert(rule);
        String user = newUserId();
        // The share runs while the extra rule exists; finally deletes it even when the call fails,
        // so the rule listing in configListsDefinitionsAndRulesWithFilters is not disturbed.
        try {
            ok(post("/api/achievement/report-share"), user);
        } finally {
            achievementRuleMapper.deleteById(rule.getId());
        }
        JsonNode data = ok(get("/api/achievement/list"), user);
        // Exactly one unlock: the demo tenant's first_report_share, not the other tenant's
        // achievement.
        assertThat(data.path("unlockedCount").asInt()).isEqualTo(1);
        assertThat(data.path("list")).filteredOn(n -> n.path("unlocked").asBoolean())
                .extracting(n -> n.path("achievementId").asText()).containsExactly("first_report_share");
        // Each unlocked entry carries its unlockedAt time.
        assertThat(data.path("list")).filteredOn(n -> n.path("unlocked").asBoolean())
                .allMatch(n -> !n.path("unlockedAt").isNull());

        // A second share succeeds but adds no unlock, so the count stays at one.
        ok(post("/api/achievement/report-share"), user);
        assertThat(ok(get("/api/achievement/list"), user).path("unlockedCount").asInt()).isEqualTo(1);
    }
}
