/*
 * Reads and upserts a single settings row per tenant and user through the mapper, and turns it
 * into a view holding only the notification flag. Both methods treat a missing row or a null flag
 * as notifications enabled, so callers always get a non-null true or false. The update path does a
 * read and then either an insert or an update-by-id, with no transaction or lock around the two
 * steps.
 */
package com.tormeria.healthgame.server.ct.settings.service.impl;

import com.tormeria.healthgame.server.ct.settings.dto.UpdateUserSettingsReq;
import com.tormeria.healthgame.server.ct.settings.dto.UserSettingsVO;
import com.tormeria.healthgame.server.ct.settings.entity.UserSettings;
import com.tormeria.healthgame.server.ct.settings.mapper.UserSettingsMapper;
import com.tormeria.healthgame.server.ct.settings.service.UserSettingsService;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class UserSettingsServiceImpl implements UserSettingsService {

    @Resource
    private UserSettingsMapper userSettingsMapper;

    @Override
    public UserSettingsVO get(String tenantId, String userId) {
        UserSettings settings = userSettingsMapper.selectByTenantAndUser(tenantId, userId);
        // No row yet: report the default (enabled) without creating one; only update persists a
        // row.
        if (settings == null) {
            return new UserSettingsVO(true);
        }
        return new UserSettingsVO(settings.getNotificationEnabled() != null ? settings.getNotificationEnabled() : true);
    }

    @Override
    public UserSettingsVO update(String tenantId, String userId, UpdateUserSettingsReq req) {
        // A null body is handled like an empty request, so the call still creates or touches the
        // row, changing only the timestamps.
        if (req == null) {
            req = new UpdateUserSettingsReq();
        }
        UserSettings settings = userSettingsMapper.selectByTenantAndUser(tenantId, userId);
        Date now = new Date();
        // First write for this tenant and user: the row starts enabled, and the request overrides
        // that only when it supplies a non-null value. For example, {notificationEnabled:false}
        // inserts false, while {} inserts true.
        if (settings == null) {
            settings = new UserSettings();
            settings.setTenantId(tenantId);
            settings.setUserId(userId);
            settings.setNotificationEnabled(true);
            settings.setCreatedAt(now);
            settings.setUpdatedAt(now);
            if (req.getNotificationEnabled() != null) {
                settings.setNotificationEnabled(req.getNotificationEnabled());
            }
            userSettingsMapper.insert(settings);
        } else {
            if (req.getNotificationEnabled() != null) {
                settings.setNotificationEnabled(req.getNotificationEnabled());
            }
            // updatedAt is bumped even when the request changes nothing, so every update call
            // writes the row.
            settings.setUpdatedAt(now);
            userSettingsMapper.updateById(settings);
        }
        // Same null-to-true fallback as get, in case an existing row already held a null flag and
        // the request left it alone.
        return new UserSettingsVO(settings.getNotificationEnabled() != null ? settings.getNotificationEnabled() : true);
    }
}
