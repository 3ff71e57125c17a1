/*
 * Gives database access to user profile rows, plus one lookup keyed by tenant and user.
 */
package com.tormeria.healthgame.server.ct.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.user.entity.UserProfile;

import org.apache.ibatis.annotations.Param;

/**
 * 用户资料 Mapper
 *
 */
public interface UserProfileMapper extends BaseMapper<UserProfile> {

    /**
     * Callers treat a null result as no profile for that pair.
     */
    UserProfile selectByTenantAndUser(@Param("tenantId") String tenantId, @Param("userId") String userId);
}
