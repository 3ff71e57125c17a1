/*
 * Checks the drug catalogue search and detail endpoints against the drugs seeded for the tests.
 * Each request runs as a fresh user, and `ok` and `fails` from `MedApiTestBase` take the payload
 * out of a successful reply or check an error code and message.
 */
package com.tormeria.healthgame.server.ct.medication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class DrugCatalogApiTest extends MedApiTestBase {

    /** Job 1: keyword over goods / product / registered names (trimmed), blank = all, limit and its default. */
    @Test
    void searchMatchesNameColumnsAndHonoursLimit() throws Exception {
        // A search by the generic name finds exactly one seeded drug, and the reply carries both
        // its name and its trade name.
        JsonNode byName = ok(call(get("/api/drug-catalog/search").param("keyword", "阿司匹林"), newUserId()));
        assertThat(byName).hasSize(1);
        assertThat(byName.get(0).path("id").asText()).isEqualTo("drug-0001");
        assertThat(byName.get(0).path("name").asText()).isEqualTo("阿司匹林肠溶片");
        assertThat(byName.get(0).path("tradeName").asText()).isEqualTo("拜阿司匹灵");

        // The keyword has spaces around it and matches a trade name, so the search trims the
        // keyword and looks beyond the generic name column.
        JsonNode byTradeName = ok(call(get("/api/drug-catalog/search").param("keyword", "  络活喜 "), newUserId()));
        assertThat(byTradeName).hasSize(1);
        assertThat(byTradeName.get(0).path("id").asText()).isEqualTo("drug-0002");

        assertThat(ok(call(get("/api/drug-catalog/search").param("keyword", "不存在的药名xyz"), newUserId()))).isEmpty();
        // A blank keyword (one space) is treated as no keyword; limit 3 then cuts the whole
        // catalogue to 3.
        assertThat(ok(call(get("/api/drug-catalog/search").param("keyword", " ").param("limit", "3"), newUserId()))).hasSize(3);
        // limit 0 falls back to the default of 20, so every seeded drug comes back
        assertThat(ok(call(get("/api/drug-catalog/search").param("limit", "0"), newUserId())).size()).isBetween(9, 20);
    }

    /** Job 2: detail of a seeded drug; an unknown id answers 40406. */
    @Test
    void detailOfOneDrugOrNotFound() throws Exception {
        // One seeded drug's full detail; every field here is fixed seed data, so changing the seed
        // data breaks these checks.
        JsonNode d = ok(call(get("/api/drug-catalog/drug-0007"), newUserId()));
        assertThat(d.path("name").asText()).isEqualTo("阿莫西林胶囊");
        assertThat(d.path("tradeName").asText()).isEqualTo("阿莫仙");
        assertThat(d.path("spec").asText()).isEqualTo("0.25g");
        assertThat(d.path("form").asText()).isEqualTo("capsule");
        assertThat(d.path("unit").asText()).isEqualTo("粒");
        assertThat(d.path("manufacturer").asText()).isEqualTo("珠海联邦制药股份有限公司");
        assertThat(d.path("dosageRemark").asText()).startsWith("口服");
        assertThat(d.path("hasInstruction").asBoolean()).isTrue();

        // An unknown id is reported with code 40406 and a fixed message, not an empty success.
        fails(call(get("/api/drug-catalog/no-such-drug"), newUserId()), "40406", "药品不存在");
    }
}
