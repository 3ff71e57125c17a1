package com.tormeria.healthgame.server.ct.achievement.service;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementDefinitionVO;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementRuleVO;
import com.tormeria.healthgame.server.ct.achievement.dto.UpdateAchievementDefinitionReq;

import java.util.List;

/**
 * 成就配置（运营用）
 */
public interface AchievementConfigService {

    List<AchievementDefinitionVO> listDefinitions(String tenantId);

    /**
     * Rules are listed per achievement within the given tenant.
     */
    List<AchievementRuleVO> listRules(String tenantId, String achievementId);

    /**
     * Updates are scoped to the tenant passed in, alongside the request.
     */
    void updateDefinition(String tenantId, UpdateAchievementDefinitionReq req);
}
