package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 游戏分类VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CategoryVO {

    /** 分类ID（枚举兜底时为null） */
    private Long id;

    /** 分类值 */
    private String value;

    /** 显示名称 */
    private String displayName;

    /** 描述 */
    private String description;

    /** 图标 */
    private String icon;
}
