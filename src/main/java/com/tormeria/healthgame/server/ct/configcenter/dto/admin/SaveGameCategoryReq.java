package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class SaveGameCategoryReq {
    /**
     * With an id the category is updated, without one a new category is inserted.
     */
    private Long id;
    @NotBlank
    private String value;
    private String displayName;
    private String description;
    private String icon;
    private Integer sortOrder;
    private Integer status;
}
