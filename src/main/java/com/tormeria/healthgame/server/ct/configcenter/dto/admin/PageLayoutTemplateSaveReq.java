/*
 * Request carrying a layout template's contents to save; only pageCode is checked as non-blank.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class PageLayoutTemplateSaveReq {
    private String tenantId;
    @NotBlank
    private String pageCode;
    /**
     * No blank check, so it may be absent.
     */
    private String templateId;
    private String templateName;
    private String themeMode;
    /**
     * Elements are untyped Objects and are not checked here.
     */
    private List<Object> blocks;
    private List<Object> popups;
    private String updatedBy;
}
