/*
 * PUT settings request body carrying the notification flag.
 */
package com.tormeria.healthgame.server.ct.settings.dto;

import lombok.Data;

@Data
public class UpdateUserSettingsReq {

    private Boolean notificationEnabled;
}
