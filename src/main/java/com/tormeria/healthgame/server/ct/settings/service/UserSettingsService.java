/*
 * Service contract for reading and changing one user's settings within a tenant; both methods
 * return the same view object, which carries the notification flag.
 */
package com.tormeria.healthgame.server.ct.settings.service;

import com.tormeria.healthgame.server.ct.settings.dto.UpdateUserSettingsReq;
import com.tormeria.healthgame.server.ct.settings.dto.UserSettingsVO;

public interface UserSettingsService {

    UserSettingsVO get(String tenantId, String userId);

    UserSettingsVO update(String tenantId, String userId, UpdateUserSettingsReq req);
}
