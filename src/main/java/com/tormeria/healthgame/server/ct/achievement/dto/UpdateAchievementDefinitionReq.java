/*
 * Request body holding the five editable achievement definition fields, with no identifier or
 * tenant field.
 */
package com.tormeria.healthgame.server.ct.achievement.dto;

import lombok.Data;

/**
 * 成就定义部分更新请求（为空的字段不修改）
 */
@Data
public class UpdateAchievementDefinitionReq {
    private String name;
    private String description;
    private String iconUrl;
    private Integer sortOrder;
    private Integer status;
}
