/*
 * Data-access interface for user settings rows; it inherits the MyBatis-Plus CRUD methods and adds
 * a single lookup by tenant id and user id.
 */
package com.tormeria.healthgame.server.ct.settings.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.settings.entity.UserSettings;

import org.apache.ibatis.annotations.Param;

public interface UserSettingsMapper extends BaseMapper<UserSettings> {

    UserSettings selectByTenantAndUser(@Param("tenantId") String tenantId, @Param("userId") String userId);
}
