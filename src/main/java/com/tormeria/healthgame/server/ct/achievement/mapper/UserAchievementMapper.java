/*
 * Declares a MyBatis-Plus mapper for user unlock records that adds tenant- and user-scoped
 * queries: a batch lookup of achievement ids, a total count, and a count within a time window.
 */
package com.tormeria.healthgame.server.ct.achievement.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.achievement.entity.UserAchievement;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户解锁 Mapper
 */
public interface UserAchievementMapper extends BaseMapper<UserAchievement> {

    /**
     * Takes a list of achievement ids and returns id strings for one tenant and user, so many
     * achievements are covered by a single call.
     */
    List<String> selectUnlockedAchievementIds(
            @Param("tenantId") String tenantId,
            @Param("userId") String userId,
            @Param("achievementIds") List<String> achievementIds);

    /**
     * Counts for the tenant and user pair with no time bounds, in contrast to
     * countUnlockedInRange.
     */
    int countByTenantAndUser(@Param("tenantId") String tenantId, @Param("userId") String userId);

    /**
     * startTime 至 endTime 时间范围内的解锁数
     */
    int countUnlockedInRange(
            @Param("tenantId") String tenantId,
            @Param("userId") String userId,
            @Param("startTime") Date startTime,
            @Param("endTime") Date endTime);
}
