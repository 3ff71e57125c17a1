/*
 * Contract tests for the user profile and portrait endpoints, driven through MockMvc with helpers
 * inherited from FamilyTestSupport. The first test creates a profile on its first read from
 * request headers. It then shows that later reads sync the phone and account id but keep the
 * original nickname, and that a full update and a partial update round-trip through a later read.
 * The second test seeds a health check record and a training plan, then checks that the portrait
 * response assembles those alongside empty medication and plan sections.
 */
package com.tormeria.healthgame.server.ct.user;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.matchesPattern;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.tormeria.healthgame.server.ct.family.FamilyTestSupport;

import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

class UserApiTest extends FamilyTestSupport {

    /**
     * Each of these keys is sent with its own name as the value, so the readback loop can compare
     * every field without a separate table of expected values.
     */
    private static final String[] TEXT_FIELDS = {"nickname", "gender", "avatarUrl", "phone", "realName", "idCard",
            "province", "city", "district", "detailAddress", "emergencyContact", "emergencyPhone", "remark",
            "smokingHistory", "alcoholHistory", "pastMedicalHistory", "medicationHistory", "allergyHistory",
            "surgeryHistory", "familyHistory", "marriageStatus", "occupation", "education", "insuranceType",
            "diagnosis", "otherMedicalHistory"};
    /**
     * Only checks the "yyyy-MM-dd HH:mm" shape of timestamps, since their actual values depend on
     * when the test runs.
     */
    private static final String DATE_TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

    @Autowired
    private JdbcTemplate jdbc;

    /** Job 13: created on first read from the headers, then synced; every field updates, a partial update keeps the rest. */
    @Test
    void profileCreatedSyncedAndUpdated() throws Exception {
        String user = newUserId();
        // The first read creates the profile, and the expected nickname is a fixed prefix plus the
        // phone's last four digits, 1234. Age is null because no birth date exists yet.
        call(get("/api/user/profile").header("accountId", "acc1").header("phone", "13800001234")
                .header("avatarUrl", "https://img/a.png"), user)
                .andExpect(jsonPath("$.data.nickname").value("用户1234"))
                .andExpect(jsonPath("$.data.phone").value("13800001234"))
                .andExpect(jsonPath("$.data.avatarUrl").value("https://img/a.png"))
                .andExpect(jsonPath("$.data.age").value(nullValue()));
        // The second read with different headers updates the phone but not the nickname, even
        // though a nickname header is sent, so the nickname is only set at creation.
        call(get("/api/user/profile").header("accountId", "acc2").header("phone", "13800009999")
                .header("nickname", "Nick"), user)
                .andExpect(jsonPath("$.data.nickname").value("用户1234"))
                .andExpect(jsonPath("$.data.phone").value("13800009999"));
        // The account id is checked in the database because the response assertions above never
        // expose it; acc2 proves the second read overwrote acc1.
        assertThat(jdbc.queryForObject("SELECT account_id FROM user_profile WHERE tenant_id = 'demo' AND user_id = ?",
                String.class, user)).isEqualTo("acc2");

        Map<String, Object> body = new HashMap<>();
        for (String field : TEXT_FIELDS) {
            body.put(field, field);
        }
        body.put("birthDate", "1950-03-01");
        body.put("heightCm", 160.5);
        body.put("weightKg", 55.25);
        // Expected age is whole years elapsed, so on any day before 1 March it is one less than
        // the plain difference of years.
        int age = Period.between(LocalDate.of(1950, 3, 1), LocalDate.now()).getYears();
        call(json(put("/api/user/profile"), body), user).andExpect(jsonPath("$.data.age").value(age));
        // The birth date uses slashes, and the final readback still expects 1950-03-01, so this
        // malformed date leaves the stored one unchanged while city is applied.
        call(json(put("/api/user/profile"), Map.of("city", "Hangzhou", "birthDate", "1950/03/02")), user)
                .andExpect(jsonPath("$.data.city").value("Hangzhou"));
        // Mirrors the partial update so the loop expects the new city and every other field
        // unchanged from the full update.
        body.put("city", "Hangzhou");
        ResultActions got = call(get("/api/user/profile"), user);
        for (Map.Entry<String, Object> e : body.entrySet()) {
            got.andExpect(jsonPath("$.data." + e.getKey()).value(e.getValue()));
        }

        // A brand-new user whose first call is a PUT still gets a profile: the phone comes from
        // the header and the nickname from the body.
        String fresh = newUserId();
        call(json(put("/api/user/profile").header("phone", "13700004321"), Map.of("nickname", "Mei")), fresh)
                .andExpect(jsonPath("$.data.nickname").value("Mei"))
                .andExpect(jsonPath("$.data.phone").value("13700004321"));
    }

    /** Job 14: profile, recent health checks, the current training plan and the medication summary. */
    @Test
    void portraitGathersTheSections() throws Exception {
        String user = newUserId();
        // The recordId from the creation response is kept to confirm the portrait lists this exact
        // record.
        String recordId = read(call(json(post("/api/health-check/records"),
                Map.of("checkTypeId", "sleep_quality", "totalScore", 5, "maxScore", 12)), user), "$.data.recordId");
        Map<String, Object> plan = new HashMap<>();
        plan.put("name", "Memory plan");
        plan.put("items", Collections.emptyList());
        plan.put("durationWeeks", 4);
        call(json(post("/api/train/plan"), plan), user).andExpect(jsonPath("$.code").value("0"));

        // The nickname header takes effect because this is the user's first profile read, so the
        // profile is created from it. The plan posted just before is expected as status 1, and the
        // medication, treatment and follow-up sections are expected empty.
        call(get("/api/user/portrait").header("nickname", "Pat"), user)
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data.userInfo.nickname").value("Pat"))
                .andExpect(jsonPath("$.data.healthArchive", hasSize(1)))
                .andExpect(jsonPath("$.data.healthArchive[0].recordId").value(recordId))
                .andExpect(jsonPath("$.data.healthArchive[0].checkTypeName").value("睡眠质量自评"))
                .andExpect(jsonPath("$.data.healthArchive[0].createdAt").value(matchesPattern(DATE_TIME)))
                .andExpect(jsonPath("$.data.trainPlan.name").value("Memory plan"))
                .andExpect(jsonPath("$.data.trainPlan.status").value(1))
                .andExpect(jsonPath("$.data.trainPlan.statusText").value("进行中"))
                .andExpect(jsonPath("$.data.trainPlan.startTime").value(matchesPattern(DATE_TIME)))
                .andExpect(jsonPath("$.data.trainPlan.endTime").value(matchesPattern(DATE_TIME)))
                .andExpect(jsonPath("$.data.medicationSummary.medications", hasSize(0)))
                .andExpect(jsonPath("$.data.medicationSummary.todayProgress.total").value(0))
                .andExpect(jsonPath("$.data.medicationPlan", hasSize(0)))
                .andExpect(jsonPath("$.data.treatmentPlan", hasSize(0)))
                .andExpect(jsonPath("$.data.followupPlan", hasSize(0)));
    }
}
