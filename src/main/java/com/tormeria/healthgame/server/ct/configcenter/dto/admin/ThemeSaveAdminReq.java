/*
 * Admin request saving theme tokens for one tenant and mode; tokens is a free-form JSON object.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import java.util.Map;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ThemeSaveAdminReq {
    private String tenantId;
    @NotBlank
    private String mode;
    private Map<String, Object> tokens;
    private String updatedBy;
}
