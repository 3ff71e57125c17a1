/*
 * Request naming the page and layout template to delete.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class PageLayoutDeleteReq {
    /**
     * Unlike the other two fields, it carries no blank check.
     */
    private String tenantId;
    @NotBlank
    private String pageCode;
    @NotBlank
    private String templateId;
}
