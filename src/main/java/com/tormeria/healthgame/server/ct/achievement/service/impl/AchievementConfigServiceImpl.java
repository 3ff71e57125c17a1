/*
 * Serves the admin view of achievement configuration. It lists a tenant's achievement definitions,
 * lists rules filtered by trigger event and achievement id, and converts each entity into a VO. It
 * also applies partial edits to a single definition. Every call goes straight to the two mappers
 * and nothing is held in the service, so each result reflects the current table contents.
 */
package com.tormeria.healthgame.server.ct.achievement.service.impl;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementDefinitionVO;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementRuleVO;
import com.tormeria.healthgame.server.ct.achievement.dto.UpdateAchievementDefinitionReq;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementDefinition;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementRule;
import com.tormeria.healthgame.server.ct.achievement.mapper.AchievementDefinitionMapper;
import com.tormeria.healthgame.server.ct.achievement.mapper.AchievementRuleMapper;
import com.tormeria.healthgame.server.ct.achievement.service.AchievementConfigService;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 成就配置服务实现
 */
@Service
public class AchievementConfigServiceImpl implements AchievementConfigService {

    @Resource
    private AchievementDefinitionMapper achievementDefinitionMapper;
    @Resource
    private AchievementRuleMapper achievementRuleMapper;

    @Override
    public List<AchievementDefinitionVO> listDefinitions(String tenantId) {
        List<AchievementDefinition> list = achievementDefinitionMapper.selectAllForConfig(tenantId);
        // A null result from the mapper becomes an empty list, so callers never need a null check;
        // the mapping keeps the mapper's row order.
        if (list == null) return Collections.emptyList();
        return list.stream().map(d -> new AchievementDefinitionVO(d.getAchievementId(), d.getTenantId(), d.getName(), d.getDescription(), d.getIconUrl(), d.getSortOrder(), d.getStatus())).collect(Collectors.toList());
    }

    @Override
    public List<AchievementRuleVO> listRules(String triggerEvent, String achievementId) {
        // Only the trigger event and achievement id filters are passed to the mapper; this method
        // takes no tenant id.
        List<AchievementRule> list = achievementRuleMapper.selectForConfig(triggerEvent, achievementId);
        if (list == null) return Collections.emptyList();
        return list.stream().map(r -> new AchievementRuleVO(r.getId(), r.getAchievementId(), r.getTriggerEvent(), r.getRuleType(), r.getRuleParams(), r.getSortOrder(), r.getStatus())).collect(Collectors.toList());
    }

    @Override
    public void updateDefinition(String tenantId, String achievementId, UpdateAchievementDefinitionReq req) {
        // A null or empty id is rejected with BAD_REQUEST before any lookup. An unknown id gives
        // RECORD_NOT_FOUND, and so does an id that the tenant does not define.
        if (achievementId == null || achievementId.isEmpty()) {
            throw new BizException(ErrorCode.BAD_REQUEST, "achievementId 不能为空");
        }
        AchievementDefinition def = achievementDefinitionMapper.selectByAchievementId(tenantId, achievementId);
        if (def == null) {
            throw new BizException(ErrorCode.RECORD_NOT_FOUND);
        }
        // Each request field overwrites the stored value only when it is non-null, so a field left
        // out keeps its old value and no field can be cleared to null here. For example, a request
        // holding only sortOrder = 5 changes sortOrder and updatedAt and nothing else.
        if (req.getName() != null) def.setName(req.getName());
        if (req.getDescription() != null) def.setDescription(req.getDescription());
        if (req.getIconUrl() != null) def.setIconUrl(req.getIconUrl());
        if (req.getSortOrder() != null) def.setSortOrder(req.getSortOrder());
        if (req.getStatus() != null) def.setStatus(req.getStatus());
        // updatedAt is stamped on every call that gets this far, even when the request carries no
        // non-null fields, and the whole entity is then written back by its id.
        def.setUpdatedAt(new Date());
        achievementDefinitionMapper.updateById(def);
    }
}
