/*
 * Request naming the page and template to issue a preview token for.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class PreviewTokenReq {
    /**
     * No constraint, so it may be null or blank.
     */
    private String tenantId;
    @NotBlank
    private String pageCode;
    @NotBlank
    private String templateId;
}
