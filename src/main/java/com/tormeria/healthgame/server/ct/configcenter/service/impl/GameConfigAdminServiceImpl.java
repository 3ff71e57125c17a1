/*
 * Admin writes for game categories and game configuration rows. saveCategory inserts when the
 * request has no id; otherwise it overwrites an existing row after checking that the row exists.
 * upsertGameConfig first rejects content that is not JSON, then updates or inserts the row keyed
 * by tenant, game id and version. Both methods fill defaults for optional request fields before
 * calling the mappers.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveGameCategoryReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.UpsertGameConfigReq;
import com.tormeria.healthgame.server.ct.configcenter.entity.GameCategoryRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.GameConfigRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.GameCategoryRecordMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.GameConfigRecordMapper;
import com.tormeria.healthgame.server.ct.configcenter.service.GameConfigAdminService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class GameConfigAdminServiceImpl implements GameConfigAdminService {

    @Resource
    private GameCategoryRecordMapper gameCategoryRecordMapper;

    @Resource
    private GameConfigRecordMapper gameConfigRecordMapper;

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public void saveCategory(SaveGameCategoryReq req) {
        GameCategoryRecord row = new GameCategoryRecord();
        // value is required: it is trimmed here, so a null value fails with a
        // NullPointerException.
        row.setValue(req.getValue().trim());
        // The display-name fallback uses the request value as sent, before trimming.
        row.setDisplayName(req.getDisplayName() != null ? req.getDisplayName() : req.getValue());
        row.setDescription(req.getDescription());
        row.setIcon(req.getIcon());
        // An omitted sortOrder defaults to 0, and an omitted status defaults to 1.
        row.setSortOrder(req.getSortOrder() != null ? req.getSortOrder() : 0);
        row.setStatus(req.getStatus() != null ? req.getStatus() : 1);
        // Existence is checked first, so an unknown id gives RECORD_NOT_FOUND rather than an
        // update that changes no row.
        if (req.getId() != null) {
            GameCategoryRecord existing = gameCategoryRecordMapper.selectById(req.getId());
            if (existing == null) {
                throw new BizException(ErrorCode.RECORD_NOT_FOUND, "分类不存在");
            }
            row.setId(req.getId());
            gameCategoryRecordMapper.updateById(row);
        } else {
            gameCategoryRecordMapper.insert(row);
        }
    }

    @Override
    public void upsertGameConfig(UpsertGameConfigReq req) {
        try {
            // The parsed tree is discarded; this call only rejects invalid JSON, and the raw
            // string is what gets stored.
            objectMapper.readTree(req.getContent());
        } catch (Exception e) {
            throw new BizException(ErrorCode.BAD_REQUEST, "content 不是合法 JSON");
        }
        String tenantId = req.getTenantId() == null ? "" : req.getTenantId().trim();
        // Only a null or empty version becomes "1.0.0"; a version of only spaces passes this check
        // and is trimmed to an empty string.
        String version = (req.getVersion() == null || req.getVersion().isEmpty())
                ? "1.0.0"
                : req.getVersion().trim();
        String gameId = req.getGameId().trim();

        // The query receives null for an empty tenant id, while the insert below stores the empty
        // string in tenantId; how null is matched is decided by the mapper's query.
        GameConfigRecord existing = gameConfigRecordMapper.selectByTenantAndGameAndVersion(
                tenantId.isEmpty() ? null : tenantId, gameId, version);
        Date now = new Date();
        // On update only content and updateTime change; tenant, game id, version and createTime
        // keep their stored values.
        if (existing != null) {
            existing.setContent(req.getContent());
            existing.setUpdateTime(now);
            gameConfigRecordMapper.updateById(existing);
        } else {
            GameConfigRecord row = new GameConfigRecord();
            row.setTenantId(tenantId);
            row.setGameId(gameId);
            row.setVersion(version);
            row.setContent(req.getContent());
            row.setCreateTime(now);
            row.setUpdateTime(now);
            gameConfigRecordMapper.insert(row);
        }
    }
}
