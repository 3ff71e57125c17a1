package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 服务页功能卡片VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ServicePageCardItemVO {

    /** 卡片ID */
    private String cardId;

    /** 名称 */
    private String name;

    /** 图片URL */
    private String imageUrl;

    /** 本地图片 */
    private String imageLocal;

    /** 跳转类型 */
    private String linkType;

    /** 跳转值 */
    private String linkValue;

    /** 排序 */
    private Integer sortOrder;

    /** 是否启用 */
    private Boolean enabled;
}
