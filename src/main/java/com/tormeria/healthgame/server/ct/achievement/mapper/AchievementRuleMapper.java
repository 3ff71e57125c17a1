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
     * Rules are selected by trigger event alone. No tenant id is passed.
     */
    List<AchievementRule> selectByTriggerEvent(@Param("triggerEvent") String triggerEvent);

    /**
     * Both parameters bind by name to the mapped statement and must match its placeholders.
     */
    List<AchievementRule> selectForConfig(
            @Param("triggerEvent") String triggerEvent,
            @Param("achievementId") String achievementId);
}
