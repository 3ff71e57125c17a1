/*
 * Declares a MyBatis-Plus mapper for achievement rules with two extra queries: one by trigger
 * event, scoped to a tenant, and one for configuration listing by trigger event and achievement
 * id.
 */
package com.tormeria.healthgame.server.ct.achievement.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.achievement.entity.AchievementRule;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 成就规则 Mapper
 */
public interface AchievementRuleMapper extends BaseMapper<AchievementRule> {

    /**
     * Rules of the trigger event whose achievement the tenant defines.
     */
    List<AchievementRule> selectByTriggerEvent(@Param("tenantId") String tenantId, @Param("triggerEvent") String triggerEvent);

    /**
     * Unlike selectByTriggerEvent, this query takes no tenantId parameter.
     */
    List<AchievementRule> selectForConfig(
            @Param("triggerEvent") String triggerEvent,
            @Param("achievementId") String achievementId);
}
