/*
 * Read side of game configuration. getGameConfig returns the JSON resolved by ConfigLoader as a
 * map, with the reported version and a source value added. listCategories reads database
 * categories and falls back to the GameCategory enum. listGamesByCategory merges the ConfigLoader
 * default game list with rows from gameConfigRecordMapper.selectDefaultList(); a database entry
 * replaces a list entry with the same game id. Database errors in the two list methods are
 * swallowed so callers still get the built-in data.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.configcenter.entity.GameCategoryRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.GameConfigRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.GameCategoryRecordMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.GameConfigRecordMapper;
import com.tormeria.healthgame.server.ct.configcenter.model.GameCategory;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.CategoryVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.GameItemVO;
import com.tormeria.healthgame.server.ct.configcenter.service.GameConfigService;
import com.tormeria.healthgame.server.ct.configcenter.util.ConfigLoader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class GameConfigServiceImpl implements GameConfigService {

    @Resource
    private ConfigLoader configLoader;

    @Resource
    private ObjectMapper objectMapper;

    @Resource
    private GameConfigRecordMapper gameConfigRecordMapper;

    @Resource
    private GameCategoryRecordMapper gameCategoryRecordMapper;

    @Override
    public Map<String, Object> getGameConfig(String tenantId, String gameId, String version) {
        // resolvedVersion is only reported back and is "1.0.0" for a null or empty version; the
        // loader receives the raw version argument.
        String resolvedVersion = (version != null && !version.isEmpty()) ? version : "1.0.0";
        try {
            JsonNode node = configLoader.loadGameConfig(tenantId, gameId, version);
            if (node == null) {
                throw new BizException(ErrorCode.CONFIG_NOT_FOUND);
            }
            // getSource is called with the same arguments as the load, and its return value is put
            // under "source".
            String source = configLoader.getSource(tenantId, gameId, version);
            // convertValue to Map needs a JSON object at the root; any other shape throws, and the
            // generic catch turns that into CONFIG_NOT_FOUND.
            Map<String, Object> result = objectMapper.convertValue(node, Map.class);
            result.put("resolvedVersion", resolvedVersion);
            result.put("source", source);
            return result;
        } catch (BizException e) {
            throw e;
        } catch (Exception e) {
            throw new BizException(ErrorCode.CONFIG_NOT_FOUND);
        }
    }

    @Override
    public List<CategoryVO> listCategories() {
        try {
            List<GameCategoryRecord> rows = gameCategoryRecordMapper.selectAllOrderBySort();
            // Only a non-empty result is used; a null or empty result falls through to the enum,
            // the same as a query error.
            if (rows != null && !rows.isEmpty()) {
                List<CategoryVO> list = new ArrayList<>();
                for (GameCategoryRecord r : rows) {
                    // Rows with a null or empty value are skipped; if every row is skipped, the
                    // result is an empty list, not the enum fallback.
                    if (r.getValue() != null && !r.getValue().isEmpty()) {
                        list.add(new CategoryVO(r.getId(), r.getValue(),
                                r.getDisplayName() != null ? r.getDisplayName() : r.getValue(),
                                r.getDescription(), r.getIcon()));
                    }
                }
                return list;
            }
        } catch (Exception ignored) {
            // 查询异常时回退到枚举
        }
        List<CategoryVO> list = new ArrayList<>();
        // The fallback keeps enum declaration order, omits UNKNOWN, and carries no id, description
        // or icon.
        for (GameCategory c : GameCategory.values()) {
            if (c != GameCategory.UNKNOWN) {
                list.add(new CategoryVO(null, c.getValue(), c.getDisplayName(), null, null));
            }
        }
        return list;
    }

    @Override
    public List<GameItemVO> listGamesByCategory(String tenantId, String category) {
        // A null or empty category means no filter; otherwise matching ignores case, so "Memory"
        // matches "memory".
        String filterCategory = (category != null && !category.isEmpty()) ? category : null;
        Map<String, GameItemVO> byGameId = new LinkedHashMap<>();

        // In the first pass, entries are keyed by gameId in a LinkedHashMap so the output keeps
        // list order, and entries without a gameId are dropped. With a filter set, an entry with
        // no category is skipped, although without a filter it would be listed as "cognitive".
        for (Map<String, String> entry : configLoader.loadDefaultGameList()) {
            String c = entry.get("category");
            if (filterCategory != null && !filterCategory.equalsIgnoreCase(c)) {
                continue;
            }
            String gameId = entry.get("gameId");
            if (gameId != null) {
                byGameId.put(gameId, new GameItemVO(gameId, entry.getOrDefault("gameName", gameId),
                        c != null ? c : "cognitive", entry.get("description"), null));
            }
        }

        // In the second pass, put on an existing key replaces the item but keeps its original
        // position, so games already in the list keep their place and new games are appended.
        try {
            List<GameConfigRecord> dbList = gameConfigRecordMapper.selectDefaultList();
            if (dbList != null) {
                for (GameConfigRecord row : dbList) {
                    if (row.getContent() == null) {
                        continue;
                    }
                    try {
                        JsonNode node = objectMapper.readTree(row.getContent());
                        // The category falls back to "cognitive" when it is absent or not a
                        // string, so such rows pass a "cognitive" filter.
                        String cat = node.has("category") && node.get("category").isTextual()
                                ? node.get("category").asText() : "cognitive";
                        if (filterCategory != null && !filterCategory.equalsIgnoreCase(cat)) {
                            continue;
                        }
                        // A gameId inside the content overrides the row's column, and gameName
                        // falls back to that id.
                        String gid = node.has("gameId") ? node.get("gameId").asText() : row.getGameId();
                        String gname = node.has("gameName") ? node.get("gameName").asText() : gid;
                        String desc = null;
                        // description takes precedence over gameDescription, and each is used only
                        // when it is a JSON string.
                        if (node.has("description") && node.get("description").isTextual()) {
                            desc = node.get("description").asText();
                        } else if (node.has("gameDescription") && node.get("gameDescription").isTextual()) {
                            desc = node.get("gameDescription").asText();
                        }
                        Integer levelCount = null;
                        // levelCount counts array elements or object fields, so {"1":...,"2":...}
                        // gives 2; any other type leaves it null.
                        if (node.has("levels")) {
                            JsonNode levels = node.get("levels");
                            if (levels.isArray() || levels.isObject()) {
                                levelCount = levels.size();
                            }
                        }
                        if (gid != null) {
                            byGameId.put(gid, new GameItemVO(gid, gname, cat, desc, levelCount));
                        }
                    } catch (Exception ignored) {
                        // 跳过无法解析的行
                    }
                }
            }
        } catch (Exception ignored) {
            // 查询异常时仅用默认列表
        }

        return new ArrayList<>(byGameId.values());
    }
}
