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
     * Rules are listed by trigger event and achievement; a null or empty filter is not applied.
     */
    List<AchievementRuleVO> listRules(String triggerEvent, String achievementId);

    /**
     * Updates are scoped to the tenant passed in, alongside the achievement id and the request.
     */
    void updateDefinition(String tenantId, String achievementId, UpdateAchievementDefinitionReq req);
}
