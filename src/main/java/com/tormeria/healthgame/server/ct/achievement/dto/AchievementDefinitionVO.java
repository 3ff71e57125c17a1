package com.tormeria.healthgame.server.ct.achievement.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 成就定义（运营配置列表项）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AchievementDefinitionVO {
    /** 成就业务ID */
    private String achievementId;
    /** 租户ID */
    private String tenantId;
    /** 成就名称 */
    private String name;
    /** 成就描述 */
    private String description;
    /** 图标地址 */
    private String iconUrl;
    /** 排序 */
    private Integer sortOrder;
    /** 是否启用（0-否，1-是） */
    private Integer status;
}
