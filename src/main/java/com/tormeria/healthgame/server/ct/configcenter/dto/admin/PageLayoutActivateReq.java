/*
 * Request naming the page and layout template to activate.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class PageLayoutActivateReq {
    /**
     * Carries no constraint, so it may arrive null or blank.
     */
    private String tenantId;
    @NotBlank
    private String pageCode;
    @NotBlank
    private String templateId;
}
