/*
 * Drives each config-center read and admin job through MockMvc and checks the code and data of the
 * BaseResponse. Reads go through send with an optional tenant header. Admin calls go out with
 * X-Role ADMIN and no tenant header, so their target tenant travels in the body's tenantId. A
 * recurring rule under test is fallback: a tenant without its own row is served the default
 * tenant's row, and a row of its own wins once written. The error codes checked are 40000, 40300,
 * 40404 and 40406.
 */
package com.tormeria.healthgame.server.ct.configcenter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.healthgame.server.ApiTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Config center jobs over HTTP. Tenant-level writes go to a fresh tenant of the test's own; the
 * few default-tenant ("") writes use a gameId / docType that only this class reads.
 */
class ConfigCenterApiTest extends ApiTestSupport {

    /**
     * Path prefix shared by every admin endpoint below.
     */
    private static final String ADMIN = "/api/config/admin/";
    /**
     * gameId written to the default tenant and into gameJson; no other class reads it, so rows
     * left from earlier runs only meet this class's tests.
     */
    private static final String OWN_GAME = "cfgtest_game";
    /**
     * docType for the default-tenant document writes, kept apart from the seeded document types.
     */
    private static final String OWN_DOC = "cfgtest_doc";

    /**
     * A random tenant id of twelve characters, "t_" plus the first ten characters of a UUID, so
     * each test starts with a tenant that has no rows.
     */
    private static String newTenant() {
        return "t_" + UUID.randomUUID().toString().substring(0, 10);
    }

    /** Sends the request with the given tenant header (none when null) and returns the BaseResponse. */
    private JsonNode send(MockHttpServletRequestBuilder req, String tenant, String role) throws Exception {
        // A null tenant leaves the header out; the tests use this to read what the default tenant
        // serves.
        if (tenant != null) {
            req.header("X-Tenant-Id", tenant);
        }
        req.header("X-User-Id", newUserId());
        if (role != null) {
            req.header("X-Role", role);
        }
        return body(mockMvc.perform(req));
    }

    /**
     * GET as an ordinary caller (no role), asserting code "0" and returning data.
     */
    private JsonNode read(String url, String tenant) throws Exception {
        return ok(send(get(url), tenant, null));
    }

    /**
     * Admin writes send no tenant header; the tenant, if any, must be in the body.
     */
    private JsonNode admin(MockHttpServletRequestBuilder req, Object body) throws Exception {
        return send(json(req, body), null, "ADMIN");
    }

    /**
     * This overload takes an already parsed response. get returns Java null for a missing data
     * field, where path would give a missing node.
     */
    private static JsonNode ok(JsonNode resp) {
        assertThat(resp.path("code").asText()).as(resp.toString()).isEqualTo("0");
        return resp.get("data");
    }

    /**
     * Only the code is asserted; the whole response is attached as the failure description.
     */
    private static void fails(JsonNode resp, String code) {
        assertThat(resp.path("code").asText()).as(resp.toString()).isEqualTo(code);
    }

    /**
     * Collects one field of each element as text in array order; an element without the field adds
     * "" (asText of a missing node).
     */
    private static List<String> texts(JsonNode array, String field) {
        List<String> out = new ArrayList<>();
        array.forEach(n -> out.add(n.path(field).asText()));
        return out;
    }

    /**
     * Returns the first element whose field equals value, or null. A chained path() on that null
     * fails the test with a NullPointerException rather than an assertion message.
     */
    private static JsonNode find(JsonNode array, String field, String value) {
        for (JsonNode n : array) {
            if (value.equals(n.path(field).asText())) {
                return n;
            }
        }
        return null;
    }

    // jobs 1 and 10: once the table has rows they are served in sort order; admin inserts, or updates by id
    @Test
    void categoriesComeFromTheTableAndAdminInsertsOrUpdatesById() throws Exception {
        // Random values keep this run's categories apart from rows left by earlier runs.
        String a = "cat_" + UUID.randomUUID().toString().substring(0, 8);
        String b = "cat_" + UUID.randomUUID().toString().substring(0, 8);
        ok(admin(post(ADMIN + "game-category"), Map.of("value", a, "displayName", "A", "sortOrder", 1000002)));
        // b is saved without displayName and with the smaller sortOrder.
        ok(admin(post(ADMIN + "game-category"), Map.of("value", b, "sortOrder", 1000001)));

        JsonNode list = read("/api/config/categories", null);
        List<String> values = texts(list, "value");
        // b must be present (index at least 0) and come before a, since its sortOrder 1000001 is
        // below a's 1000002.
        assertThat(values.indexOf(b)).isGreaterThanOrEqualTo(0).isLessThan(values.indexOf(a));
        JsonNode rowA = find(list, "value", a);
        assertThat(rowA.path("displayName").asText()).isEqualTo("A");
        // A missing displayName is served as the value itself.
        assertThat(find(list, "value", b).path("displayName").asText()).isEqualTo(b);
        long idA = rowA.path("id").asLong();
        assertThat(idA).isPositive();

        // Posting with the id of an existing row updates that row instead of inserting a new one.
        ok(admin(post(ADMIN + "game-category"),
                Map.of("id", idA, "value", a, "displayName", "A2", "description", "d", "sortOrder", 1000002)));
        rowA = find(read("/api/config/categories", null), "value", a);
        assertThat(rowA.path("id").asLong()).isEqualTo(idA);
        assertThat(rowA.path("displayName").asText()).isEqualTo("A2");
        assertThat(rowA.path("description").asText()).isEqualTo("d");

        // An id with no row (Long.MAX_VALUE) gets 40406 rather than creating a category.
        fails(admin(post(ADMIN + "game-category"), Map.of("id", Long.MAX_VALUE, "value", "x")), "40406");
    }

    // job 2: the shipped game list, with the category filter
    @Test
    void gamesListTheShippedGamesAndFilterByCategory() throws Exception {
        JsonNode all = read("/api/config/games", TENANT);
        JsonNode schulte = find(all, "gameId", "schulte_grid");
        assertThat(schulte.path("gameName").asText()).isEqualTo("舒尔特方格");
        assertThat(schulte.path("category").asText()).isEqualTo("cognitive");
        assertThat(find(all, "gameId", "finger_exercise")).isNotNull();

        // The filter is given as MOTOR but matches the stored lowercase "motor", so the match
        // ignores case.
        JsonNode motor = read("/api/config/games?category=MOTOR", TENANT);
        assertThat(texts(motor, "category")).containsOnly("motor");
        assertThat(texts(motor, "gameId")).contains("finger_exercise").doesNotContain("schulte_grid");
    }

    // job 3: a shipped game's file config with its resolved version and source; unknown ones fail
    @Test
    void gameConfigResolvesVersionAndSource() throws Exception {
        JsonNode cfg = read("/api/config/game?gameId=schulte_grid", TENANT);
        assertThat(cfg.path("gameId").asText()).isEqualTo("schulte_grid");
        // levels is keyed by the level number as a string; level "2" of schulte_grid has speed
        // 0.5.
        assertThat(cfg.path("levels").path("2").path("difficulty").path("speed").asDouble()).isEqualTo(0.5);
        // Without a version parameter the shipped version 1.0.0 is resolved and the source is
        // reported as default.
        assertThat(cfg.path("resolvedVersion").asText()).isEqualTo("1.0.0");
        assertThat(cfg.path("source").asText()).isEqualTo("default");

        // An unknown version gets the same 40404 as an unknown game.
        fails(send(get("/api/config/game?gameId=schulte_grid&version=9.9.9"), TENANT, null), "40404");
        fails(send(get("/api/config/game?gameId=no_such_game"), TENANT, null), "40404");
    }

    // job 11 and the null-tenant default lookup: a default config saved by the admin is served by
    // game and games, saving it again updates the row; a tenant row wins over the default row
    @Test
    void adminGameConfigDefaultIsServedAndUpdatedAndTenantRowWins() throws Exception {
        String first = "g1_" + UUID.randomUUID();
        String second = "g2_" + UUID.randomUUID();
        // No tenantId, so the row is the default tenant's; the demo tenant has none of its own for
        // OWN_GAME and is served this one.
        ok(admin(post(ADMIN + "game-config"), Map.of("gameId", OWN_GAME, "content", gameJson(first))));
        JsonNode cfg = read("/api/config/game?gameId=" + OWN_GAME, TENANT);
        assertThat(cfg.path("gameName").asText()).isEqualTo(first);
        assertThat(cfg.path("source").asText()).isEqualTo("default");

        // Saving again with version 1.0.0 changes the same default row: the name becomes second,
        // and the category listing below still holds a single entry.
        ok(admin(post(ADMIN + "game-config"),
                Map.of("gameId", OWN_GAME, "version", "1.0.0", "content", gameJson(second))));
        assertThat(read("/api/config/game?gameId=" + OWN_GAME, TENANT).path("gameName").asText()).isEqualTo(second);
        JsonNode listed = read("/api/config/games?category=cfgtest", TENANT);
        assertThat(listed).hasSize(1);
        assertThat(listed.get(0).path("gameId").asText()).isEqualTo(OWN_GAME);
        assertThat(listed.get(0).path("gameName").asText()).isEqualTo(second);
        // levelCount is the number of keys under levels, two in gameJson.
        assertThat(listed.get(0).path("levelCount").asInt()).isEqualTo(2);

        String tenant = newTenant();
        String own = "g3_" + UUID.randomUUID();
        // A row for the fresh tenant alone, which then wins over the default row for that tenant.
        ok(admin(post(ADMIN + "game-config"), Map.of("tenantId", tenant, "gameId", OWN_GAME, "content", gameJson(own))));
        cfg = read("/api/config/game?gameId=" + OWN_GAME, tenant);
        assertThat(cfg.path("gameName").asText()).isEqualTo(own);
        assertThat(cfg.path("source").asText()).isEqualTo("tenant");
        // The demo tenant still gets the default row's name.
        assertThat(read("/api/config/game?gameId=" + OWN_GAME, TENANT).path("gameName").asText()).isEqualTo(second);

        // Content that is not valid JSON is refused with 40000.
        fails(admin(post(ADMIN + "game-config"), Map.of("gameId", OWN_GAME, "content", "{not json")), "40000");
    }

    /**
     * Minimal game config of category cfgtest with levels "1" and "2". The name is spliced in
     * unescaped, so it must hold no quote; the UUID-based names used here hold none.
     */
    private static String gameJson(String name) {
        return "{\"gameId\":\"" + OWN_GAME + "\",\"gameName\":\"" + name
                + "\",\"category\":\"cfgtest\",\"levels\":{\"1\":{},\"2\":{}}}";
    }

    // job 4: a tenant without its own service page gets the default tenant's
    @Test
    void servicePageFallsBackToTheDefaultTenant() throws Exception {
        // A fresh tenant has no page of its own yet gets a title and cards, equal to what a
        // request with no tenant header receives.
        JsonNode own = read("/api/config/service-page", newTenant());
        assertThat(own.path("title").isTextual()).isTrue();
        assertThat(own.path("cards").isArray()).isTrue();
        assertThat(own).isEqualTo(read("/api/config/service-page", null));
    }

    // job 12: header and cards saved together; cards replaced as a whole, only enabled ones served in order
    @Test
    void adminServicePageReplacesHeaderAndCards() throws Exception {
        String tenant = newTenant();
        // Cards go in out of sort order, and c3 is disabled although its sortOrder of 0 is the
        // lowest.
        ok(admin(put(ADMIN + "service-page"), Map.of("tenantId", tenant, "title", "T1", "subtitle", "S1", "cards", List.of(
                Map.of("cardId", "c2", "sortOrder", 2),
                Map.of("cardId", "c1", "name", "N1", "linkType", "page", "linkValue", "home", "sortOrder", 1),
                Map.of("cardId", "c3", "sortOrder", 0, "enabled", false)))));
        JsonNode page = read("/api/config/service-page", tenant);
        assertThat(page.path("title").asText()).isEqualTo("T1");
        assertThat(page.path("subtitle").asText()).isEqualTo("S1");
        // Served by sortOrder, c1 (1) then c2 (2); disabled c3 is left out.
        assertThat(texts(page.path("cards"), "cardId")).containsExactly("c1", "c2");
        JsonNode c1 = page.path("cards").get(0);
        assertThat(c1.path("name").asText()).isEqualTo("N1");
        assertThat(c1.path("linkType").asText()).isEqualTo("page");
        assertThat(c1.path("linkValue").asText()).isEqualTo("home");
        JsonNode c2 = page.path("cards").get(1);
        // c2 was saved with only id and order: its name falls back to the cardId, linkType to
        // "none", and enabled to true.
        assertThat(c2.path("name").asText()).isEqualTo("c2");
        assertThat(c2.path("linkType").asText()).isEqualTo("none");
        assertThat(c2.path("enabled").asBoolean()).isTrue();

        // The second save omits subtitle and lists one card.
        ok(admin(put(ADMIN + "service-page"), Map.of("tenantId", tenant, "title", "T2",
                "cards", List.of(Map.of("cardId", "c9")))));
        page = read("/api/config/service-page", tenant);
        assertThat(page.path("title").asText()).isEqualTo("T2");
        // An omitted header field keeps its stored value, while cards are replaced as a whole, so
        // only c9 remains.
        assertThat(page.path("subtitle").asText()).isEqualTo("S1");
        assertThat(texts(page.path("cards"), "cardId")).containsExactly("c9");
    }

    // job 5: a document of the default tenant serves tenants without their own; a tenant row wins; none: 40406
    @Test
    void documentFallsBackToTheDefaultTenant() throws Exception {
        // A random updateTime lets the read prove it sees this write and not one from an earlier
        // run.
        String stamp = "v_" + UUID.randomUUID();
        ok(admin(put(ADMIN + "document"), Map.of("docType", OWN_DOC, "title", "默认文档", "updateTime", stamp,
                "sections", List.of(Map.of("title", "s1", "paragraphs", List.of("p1", "p2"))))));
        JsonNode doc = read("/api/config/document?type=" + OWN_DOC, newTenant());
        assertThat(doc.path("title").asText()).isEqualTo("默认文档");
        assertThat(doc.path("updateTime").asText()).isEqualTo(stamp);
        assertThat(doc.path("sections").get(0).path("title").asText()).isEqualTo("s1");
        assertThat(doc.path("sections").get(0).path("paragraphs")).hasSize(2);
        assertThat(doc.path("sections").get(0).path("paragraphs").get(1).asText()).isEqualTo("p2");

        String tenant = newTenant();
        // Once the tenant has its own row for the type, that row is served instead of the default.
        ok(admin(put(ADMIN + "document"), Map.of("tenantId", tenant, "docType", OWN_DOC, "title", "租户文档")));
        assertThat(read("/api/config/document?type=" + OWN_DOC, tenant).path("title").asText()).isEqualTo("租户文档");

        // A type with no row in any tenant gets 40406, unlike the 40404 of an unknown game.
        fails(send(get("/api/config/document?type=no_doc_" + UUID.randomUUID()), TENANT, null), "40406");
    }

    // job 13: saving a document again replaces its content; a missing title keeps the stored one
    @Test
    void adminDocumentUpsertReplacesContent() throws Exception {
        String tenant = newTenant();
        ok(admin(put(ADMIN + "document"), Map.of("tenantId", tenant, "docType", "privacy", "title", "隐私政策",
                "updateTime", "2026-01-01", "sections", List.of(Map.of("title", "a", "paragraphs", List.of("x"))))));
        // The second save sends neither title nor updateTime, and one section without paragraphs.
        ok(admin(put(ADMIN + "document"), Map.of("tenantId", tenant, "docType", "privacy",
                "sections", List.of(Map.of("title", "b")))));
        JsonNode doc = read("/api/config/document?type=privacy", tenant);
        assertThat(doc.path("title").asText()).isEqualTo("隐私政策");
        // An updateTime left out of the save is replaced by a 13-digit number instead of keeping
        // the stored one.
        assertThat(doc.path("updateTime").asText()).matches("\\d{13}");
        assertThat(texts(doc.path("sections"), "title")).containsExactly("b");
        // A section saved without paragraphs is served with an empty array.
        assertThat(doc.path("sections").get(0).path("paragraphs")).isEmpty();
    }

    // job 6: the seeded default layout, the fallback for tenants without one; unknown page: empty layout
    @Test
    void pageLayoutServesTheSeededDefault() throws Exception {
        JsonNode home = read("/api/config/page-layout?pageCode=home", newTenant());
        assertThat(home.path("templateId").asText()).isEqualTo("tpl_default_home");
        assertThat(home.path("themeMode").asText()).isEqualTo("follow_system");
        // The blocks must equal the bundled default-blocks file exactly.
        assertThat(home.path("blocks")).isEqualTo(
                objectMapper.readTree(new ClassPathResource("defaults/home-default-blocks.json").getInputStream()));
        assertThat(read("/api/config/page-layout?pageCode=mine", TENANT).path("templateId").asText())
                .isEqualTo("tpl_default_mine");

        // An unknown page code is not an error: the answer echoes the pageCode with an empty
        // templateId and no blocks.
        JsonNode none = read("/api/config/page-layout?pageCode=no_page", TENANT);
        assertThat(none.path("pageCode").asText()).isEqualTo("no_page");
        assertThat(none.path("templateId").asText()).isEmpty();
        assertThat(none.path("blocks")).isEmpty();
    }

    // job 14: template versions; the first saved is active, activate leaves exactly one active,
    // the active one cannot be deleted
    @Test
    void layoutTemplatesKeepExactlyOneActive() throws Exception {
        String tenant = newTenant();
        // No templateId is given, so one is generated with the tpl_ prefix.
        String a = ok(admin(post(ADMIN + "page-layout/template/save"), Map.of("tenantId", tenant, "pageCode", "home",
                "templateName", "A", "blocks", List.of(Map.of("blockId", "a"))))).path("templateId").asText();
        assertThat(a).startsWith("tpl_");
        ok(admin(post(ADMIN + "page-layout/template/save"), Map.of("tenantId", tenant, "pageCode", "home",
                "templateId", "b", "templateName", "B", "blocks", List.of(Map.of("blockId", "b")))));
        // Only the first template saved for the page becomes active; the second, b, is stored
        // inactive.
        assertThat(activeIds(tenant)).containsExactly(a);
        assertThat(read("/api/config/page-layout?pageCode=home", tenant).path("templateId").asText()).isEqualTo(a);

        // Activating b deactivates a, leaving b as the single active template and the one served.
        ok(admin(post(ADMIN + "page-layout/template/activate"), Map.of("tenantId", tenant, "pageCode", "home", "templateId", "b")));
        assertThat(activeIds(tenant)).containsExactly("b");
        JsonNode layout = read("/api/config/page-layout?pageCode=home", tenant);
        assertThat(layout.path("templateName").asText()).isEqualTo("B");
        assertThat(layout.path("blocks").get(0).path("blockId").asText()).isEqualTo("b");

        // Saving b again with a new name updates it, so the list still holds two templates.
        ok(admin(post(ADMIN + "page-layout/template/save"), Map.of("tenantId", tenant, "pageCode", "home",
                "templateId", "b", "templateName", "B2")));
        JsonNode list = templates(tenant);
        assertThat(list).hasSize(2);
        assertThat(find(list, "templateId", "b").path("templateName").asText()).isEqualTo("B2");

        Map<String, String> deleteB = Map.of("tenantId", tenant, "pageCode", "home", "templateId", "b");
        // The active template b cannot be deleted (40000); the inactive a can.
        fails(admin(post(ADMIN + "page-layout/template/delete"), deleteB), "40000");
        ok(admin(post(ADMIN + "page-layout/template/delete"), Map.of("tenantId", tenant, "pageCode", "home", "templateId", a)));
        assertThat(texts(templates(tenant), "templateId")).containsExactly("b");
        // Activating the deleted template gets 40404.
        fails(admin(post(ADMIN + "page-layout/template/activate"),
                Map.of("tenantId", tenant, "pageCode", "home", "templateId", a)), "40404");
    }

    /**
     * Lists the templates of one tenant's home page; the admin call carries no tenant header, so
     * the tenant goes in the query.
     */
    private JsonNode templates(String tenant) throws Exception {
        return ok(send(get(ADMIN + "page-layout/template/list?pageCode=home&tenantId=" + tenant), null, "ADMIN"));
    }

    /**
     * Ids of the templates whose isActive is 1; the tests above expect exactly one.
     */
    private List<String> activeIds(String tenant) throws Exception {
        List<String> ids = new ArrayList<>();
        templates(tenant).forEach(t -> {
            if (t.path("isActive").asInt() == 1) {
                ids.add(t.path("templateId").asText());
            }
        });
        return ids;
    }

    // job 15 with job 6's preview: a one-hour token previews an inactive template
    @Test
    void previewTokenShowsAnInactiveTemplate() throws Exception {
        String tenant = newTenant();
        // The first template saved, live, becomes active; draft stays inactive.
        ok(admin(post(ADMIN + "page-layout/template/save"), Map.of("tenantId", tenant, "pageCode", "mine", "templateId", "live")));
        ok(admin(post(ADMIN + "page-layout/template/save"), Map.of("tenantId", tenant, "pageCode", "mine",
                "templateId", "draft", "themeMode", "dark", "popups", List.of(Map.of("popupId", "p1")))));
        // Taken before the token request, so expireAt minus before is one hour plus the call time;
        // the window of 3590000 to 3610000 ms allows ten seconds either way.
        long before = System.currentTimeMillis();
        JsonNode token = ok(admin(post(ADMIN + "page-layout/preview-token"),
                Map.of("tenantId", tenant, "pageCode", "mine", "templateId", "draft")));
        String value = token.path("previewToken").asText();
        assertThat(value).startsWith("prv_");
        // The preview path is the mine page's route with the token as query parameter.
        assertThat(token.path("previewPath").asText()).isEqualTo("/pages/mine/index?previewToken=" + value);
        assertThat(token.path("expireAt").asLong() - before).isBetween(3590_000L, 3610_000L);

        // The preview read sends no tenant header; the token alone selects the tenant, page and
        // template.
        JsonNode preview = read("/api/config/page-layout/preview?token=" + value, null);
        assertThat(preview.path("templateId").asText()).isEqualTo("draft");
        assertThat(preview.path("themeMode").asText()).isEqualTo("dark");
        assertThat(preview.path("popups").get(0).path("popupId").asText()).isEqualTo("p1");
        // The normal read still serves the active live template; previewing activates nothing.
        assertThat(read("/api/config/page-layout?pageCode=mine", tenant).path("templateId").asText()).isEqualTo("live");

        // A token for a template that does not exist is refused with 40404.
        fails(admin(post(ADMIN + "page-layout/preview-token"),
                Map.of("tenantId", tenant, "pageCode", "mine", "templateId", "nope")), "40404");
    }

    // job 16 (job 7 serves the result): a save replaces the mode's tokens, merged over the file defaults
    @Test
    void adminThemeSaveReplacesTheModeTokens() throws Exception {
        String tenant = newTenant();
        Map<?, ?> file = objectMapper.readValue(new ClassPathResource("defaults/theme-default.json").getInputStream(), Map.class);
        Map<?, ?> dark = (Map<?, ?>) file.get("dark");
        // Saves the dark mode with one changed default (primaryColor) and one key the file lacks
        // (extra).
        ok(admin(post(ADMIN + "theme/save"), Map.of("tenantId", tenant, "mode", "dark",
                "tokens", Map.of("primaryColor", "#123456", "extra", Map.of("x", 1)), "updatedBy", "test")));
        JsonNode data = read("/api/config/theme?mode=dark", tenant);
        // Asking for mode=dark returns only that mode.
        assertThat(data.size()).isEqualTo(1);
        assertThat(data.path("dark").path("primaryColor").asText()).isEqualTo("#123456");
        // Keys absent from the save come from the file defaults, here backgroundColor.
        assertThat(data.path("dark").path("backgroundColor").asText()).isEqualTo(dark.get("backgroundColor"));
        assertThat(data.path("dark").path("extra").path("x").asInt()).isEqualTo(1);
        // Other modes of the tenant stay exactly as in the file.
        assertThat(read("/api/config/theme", tenant).path("default"))
                .isEqualTo(objectMapper.valueToTree(file.get("default")));

        // The second save replaces the mode's tokens instead of merging with the first:
        // primaryColor reverts to the file value and extra is gone.
        ok(admin(post(ADMIN + "theme/save"), Map.of("tenantId", tenant, "mode", "dark", "tokens", Map.of("textColor", "#ABCDEF"))));
        JsonNode again = read("/api/config/theme?mode=dark", tenant).path("dark");
        assertThat(again.path("primaryColor").asText()).isEqualTo(dark.get("primaryColor"));
        assertThat(again.path("textColor").asText()).isEqualTo("#ABCDEF");
        assertThat(again.has("extra")).isFalse();
    }

    // job 8: the shipped routable pages
    @Test
    void pageDictListsTheEnabledPages() throws Exception {
        JsonNode dict = read("/api/config/page-dict", TENANT);
        // containsSubsequence checks that these pages come in this relative order, allowing others
        // in between.
        assertThat(texts(dict, "pageCode")).containsSubsequence("home", "mine", "train_game", "content_detail");
        JsonNode home = find(dict, "pageCode", "home");
        assertThat(home.path("route").asText()).isEqualTo("/pages/home/index");
        assertThat(home.path("group").asText()).isEqualTo("main");
        assertThat(home.path("platform").asText()).isEqualTo("miniapp");
        // content_detail accepts only contentId as a route parameter.
        assertThat(find(dict, "pageCode", "content_detail").path("paramsWhitelist").asText()).isEqualTo("contentId");
    }

    // job 9: the content feed per source with the limit, and the detail placeholder
    @Test
    void contentFeedListsBySourceAndDetailEchoesTheId() throws Exception {
        // The classroom source yields exactly c1 and c2, each linking to content_detail with its
        // own id as contentId.
        JsonNode list = read("/api/content/list?source=classroom", TENANT).path("list");
        assertThat(texts(list, "id")).containsExactly("c1", "c2");
        assertThat(list.get(0).path("link").path("pageCode").asText()).isEqualTo("content_detail");
        assertThat(list.get(0).path("link").path("params").path("contentId").asText()).isEqualTo("c1");
        // The source " News " is matched after trimming and ignoring case, and limit=1 keeps only
        // the first item, n1.
        JsonNode news = ok(send(get("/api/content/list").param("source", " News ").param("limit", "1"), TENANT, null));
        assertThat(texts(news.path("list"), "id")).containsExactly("n1");
        // An unknown source yields an empty list, not an error.
        assertThat(read("/api/content/list?source=unknown", TENANT).path("list")).isEmpty();

        // The detail echoes the requested id in both id and body.
        JsonNode detail = read("/api/content/detail?contentId=s2", TENANT);
        assertThat(detail.path("id").asText()).isEqualTo("s2");
        assertThat(detail.path("body").asText()).contains("s2");
    }

    // every admin job refuses a caller without X-Role: ADMIN, and writes nothing
    @Test
    void adminJobsRefuseNonAdmins() throws Exception {
        String tenant = newTenant();
        Map<String, String> tpl = Map.of("tenantId", tenant, "pageCode", "home", "templateId", "x");
        // Every admin endpoint, including the template-list GET, with bodies that would otherwise
        // write to the fresh tenant.
        List<MockHttpServletRequestBuilder> calls = List.of(
                json(post(ADMIN + "game-category"), Map.of("value", "x")),
                json(post(ADMIN + "game-config"), Map.of("tenantId", tenant, "gameId", OWN_GAME, "content", "{}")),
                json(put(ADMIN + "service-page"), Map.of("tenantId", tenant, "title", "hacked")),
                json(put(ADMIN + "document"), Map.of("tenantId", tenant, "docType", OWN_DOC)),
                json(post(ADMIN + "page-layout/template/save"), tpl),
                get(ADMIN + "page-layout/template/list?pageCode=home"),
                json(post(ADMIN + "page-layout/template/activate"), tpl),
                json(post(ADMIN + "page-layout/template/delete"), tpl),
                json(post(ADMIN + "page-layout/preview-token"), tpl),
                json(post(ADMIN + "theme/save"), Map.of("tenantId", tenant, "mode", "dark")));
        for (int i = 0; i < calls.size(); i++) {
            // Even indexes send no role and odd ones PATIENT (i=0 none, i=1 PATIENT), so both
            // kinds of caller are refused with 40300.
            JsonNode resp = send(calls.get(i), tenant, i % 2 == 0 ? null : "PATIENT");
            fails(resp, "40300");
            assertThat(resp.path("message").asText()).contains("X-Role=ADMIN");
        }
        // Nothing was written: the service page title is not "hacked" and the home page still
        // shows the default template.
        assertThat(read("/api/config/service-page", tenant).path("title").asText()).isNotEqualTo("hacked");
        assertThat(read("/api/config/page-layout?pageCode=home", tenant).path("templateId").asText()).isEqualTo("tpl_default_home");
    }
}
