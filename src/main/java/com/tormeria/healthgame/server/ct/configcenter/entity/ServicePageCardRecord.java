package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * service_page_card实体：服务页功能卡片
 */
@Data
@TableName("service_page_card")
public class ServicePageCardRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID（默认租户为空串） */
    private String tenantId;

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

    /** 是否启用（0-否，1-是） */
    private Integer enabled;

    /** 创建时间 */
    private Date createdAt;

    /** 更新时间 */
    private Date updatedAt;
}
