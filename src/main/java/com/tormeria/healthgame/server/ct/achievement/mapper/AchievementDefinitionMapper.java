package com.tormeria.healthgame.server.ct.achievement.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementDefinition;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 成就定义 Mapper
 */
public interface AchievementDefinitionMapper extends BaseMapper<AchievementDefinition> {

    List<AchievementDefinition> selectEnabledByTenant(@Param("tenantId") String tenantId);

    /** 运营配置列表 */
    List<AchievementDefinition> selectAllForConfig(@Param("tenantId") String tenantId);

    /**
     * The lookup is scoped to the tenant, as achievementId is unique only within one tenant.
     */
    AchievementDefinition selectByAchievementId(@Param("tenantId") String tenantId, @Param("achievementId") String achievementId);
}
