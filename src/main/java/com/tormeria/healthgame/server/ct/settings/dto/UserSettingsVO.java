/*
 * Settings view that both settings endpoints return, holding the notification flag.
 */
package com.tormeria.healthgame.server.ct.settings.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserSettingsVO {

    private Boolean notificationEnabled;
}
