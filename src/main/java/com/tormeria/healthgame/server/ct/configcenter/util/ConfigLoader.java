/*
 * Resolves JSON configuration for games and plan recommendation rules, plus the default game list.
 * It looks first at database rows through the two mappers, then at files under the classpath
 * configs folder. Game configs and rules try a tenant-specific source before the shared default,
 * and the default row is looked up with a null tenant id. getSource follows the same order as
 * loadGameConfig, and getGameCategory reads its answer from loadGameConfig's result. Every file
 * read goes through readFromClasspath, which turns a missing, empty or unreadable file into null
 * so callers fall through to the next source.
 */
package com.tormeria.healthgame.server.ct.configcenter.util;

import com.tormeria.healthgame.server.ct.configcenter.entity.GameConfigRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.PlanRecommendationRulesRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.GameConfigRecordMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.PlanRecommendationRulesRecordMapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

@Component
public class ConfigLoader {

    private static final Logger log = LoggerFactory.getLogger(ConfigLoader.class);
    /**
     * These are the classpath layout roots. TENANT_RECOMMENDATIONS is a format string filled with
     * the tenant id, so t1 gives configs/tenant/t1/recommendations/plan_rules.json.
     */
    private static final String BASE = "configs";
    private static final String DEFAULT_DIR = BASE + "/default/games";
    private static final String TENANT_DIR = BASE + "/tenant";
    private static final String DEFAULT_RECOMMENDATIONS = BASE + "/default/recommendations/plan_rules.json";
    private static final String TENANT_RECOMMENDATIONS = BASE + "/tenant/%s/recommendations/plan_rules.json";
    private static final String DEFAULT_GAME_LIST = BASE + "/default/game_list.json";

    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private GameConfigRecordMapper gameConfigRecordMapper;
    @Resource
    private PlanRecommendationRulesRecordMapper planRecommendationRulesRecordMapper;

    /**
     * Returns the first config found in the order tenant row, default row, tenant file, default
     * file, or null when none exists. A row counts only if its content is non-null, and JSON that
     * fails to parse is thrown to the caller rather than skipped.
     */
    public JsonNode loadGameConfig(String tenantId, String gameId, String version) throws Exception {
        if (version == null || version.isEmpty()) {
            version = "1.0.0";
        }
        if (tenantId != null && !tenantId.isEmpty()) {
            GameConfigRecord tenantRow = gameConfigRecordMapper.selectByTenantAndGameAndVersion(tenantId, gameId, version);
            if (tenantRow != null && tenantRow.getContent() != null) {
                return objectMapper.readTree(tenantRow.getContent());
            }
        }
        GameConfigRecord defaultRow = gameConfigRecordMapper.selectByTenantAndGameAndVersion(null, gameId, version);
        if (defaultRow != null && defaultRow.getContent() != null) {
            return objectMapper.readTree(defaultRow.getContent());
        }
        // For example, tenant t1, game memory and no version give
        // configs/tenant/t1/games/memory/1.0.0.json, then configs/default/games/memory/1.0.0.json.
        // The tenant file is tried whatever tenantId holds.
        String tenantPath = TENANT_DIR + "/" + tenantId + "/games/" + gameId + "/" + version + ".json";
        String defaultPath = DEFAULT_DIR + "/" + gameId + "/" + version + ".json";
        String content = readFromClasspath(tenantPath);
        if (content != null) {
            return objectMapper.readTree(content);
        }
        content = readFromClasspath(defaultPath);
        if (content != null) {
            return objectMapper.readTree(content);
        }
        return null;
    }

    /**
     * Reports which level supplies the config, in the same order as loadGameConfig, but it tests
     * rows only for existence, not for non-null content. With no row it answers tenant if the
     * tenant file reads as non-empty, and default otherwise, even when no default file exists.
     */
    public String getSource(String tenantId, String gameId, String version) {
        if (version == null || version.isEmpty()) {
            version = "1.0.0";
        }
        if (tenantId != null && !tenantId.isEmpty()) {
            GameConfigRecord r = gameConfigRecordMapper.selectByTenantAndGameAndVersion(tenantId, gameId, version);
            if (r != null) {
                return "tenant";
            }
        }
        if (gameConfigRecordMapper.selectByTenantAndGameAndVersion(null, gameId, version) != null) {
            return "default";
        }
        String tenantPath = TENANT_DIR + "/" + tenantId + "/games/" + gameId + "/" + version + ".json";
        String content = readFromClasspath(tenantPath);
        return content != null ? "tenant" : "default";
    }

    /**
     * Resolves plan rules in the order tenant row, default row, classpath file, default file, and
     * returns null when all fail. Unlike loadGameConfig, a parse error is logged at debug level
     * and the next source is tried.
     */
    public JsonNode loadPlanRecommendationRules(String tenantId) {
        if (tenantId != null && !tenantId.isEmpty()) {
            PlanRecommendationRulesRecord tenantRow = planRecommendationRulesRecordMapper.selectByTenantId(tenantId);
            if (tenantRow != null && tenantRow.getContent() != null) {
                try {
                    return objectMapper.readTree(tenantRow.getContent());
                } catch (Exception e) {
                    log.debug("parse tenant plan_rules from db failed: {}", e.getMessage());
                }
            }
        }
        PlanRecommendationRulesRecord defaultRow = planRecommendationRulesRecordMapper.selectByTenantId(null);
        if (defaultRow != null && defaultRow.getContent() != null) {
            try {
                return objectMapper.readTree(defaultRow.getContent());
            } catch (Exception e) {
                log.debug("parse default plan_rules from db failed: {}", e.getMessage());
            }
        }
        // With a tenant this is the tenant file. Without one it is the default file, which is then
        // read a second time below.
        String path = (tenantId != null && !tenantId.isEmpty())
                ? String.format(TENANT_RECOMMENDATIONS, tenantId)
                : DEFAULT_RECOMMENDATIONS;
        String content = readFromClasspath(path);
        if (content != null) {
            try {
                return objectMapper.readTree(content);
            } catch (Exception e) {
                log.debug("parse plan_rules from classpath failed: {}", e.getMessage());
            }
        }
        content = readFromClasspath(DEFAULT_RECOMMENDATIONS);
        if (content != null) {
            try {
                return objectMapper.readTree(content);
            } catch (Exception e) {
                log.debug("parse default plan_rules failed: {}", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads the default game list as a JSON array and keeps only gameId, gameName and category
     * from each object, converted with String.valueOf, so a numeric gameId 7 becomes "7". Items
     * that are not objects, and objects with none of the three keys, are dropped. A missing file
     * or any parse failure, such as a top-level object instead of an array, yields an empty list.
     */
    public List<Map<String, String>> loadDefaultGameList() {
        String content = readFromClasspath(DEFAULT_GAME_LIST);
        if (content == null) {
            return new ArrayList<>();
        }
        try {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = objectMapper.readValue(content, List.class);
            List<Map<String, String>> result = new ArrayList<>();
            for (Object item : list) {
                if (item instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) item;
                    Map<String, String> entry = new HashMap<>();
                    if (map.get("gameId") != null) {
                        entry.put("gameId", String.valueOf(map.get("gameId")));
                    }
                    if (map.get("gameName") != null) {
                        entry.put("gameName", String.valueOf(map.get("gameName")));
                    }
                    if (map.get("category") != null) {
                        entry.put("category", String.valueOf(map.get("category")));
                    }
                    if (!entry.isEmpty()) {
                        result.add(entry);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            log.debug("parse game_list.json failed: {}", e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Returns the config's category text. It returns cognitive when no config is found, when the
     * field is absent or not a string (a number such as 3 is rejected), or when loading throws.
     */
    public String getGameCategory(String tenantId, String gameId, String version) {
        try {
            JsonNode node = loadGameConfig(tenantId, gameId, version);
            if (node == null || !node.has("category") || !node.get("category").isTextual()) {
                return "cognitive";
            }
            return node.get("category").asText();
        } catch (Exception e) {
            log.debug("getGameCategory failed: {}", e.getMessage());
            return "cognitive";
        }
    }

    /**
     * Reads a classpath resource as one UTF-8 string. It returns null if the resource does not
     * exist, cannot be read, or is empty.
     */
    private String readFromClasspath(String path) {
        try {
            ClassPathResource resource = new ClassPathResource(path);
            if (!resource.exists()) {
                return null;
            }
            try (InputStream is = resource.getInputStream();
                 Scanner s = new Scanner(is, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : null;
            }
        } catch (Exception e) {
            log.debug("config not found: {}", path);
            return null;
        }
    }
}
