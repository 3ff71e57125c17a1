package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * page_layout_template实体：页面布局模板版本
 */
@Data
@TableName("page_layout_template")
public class PageLayoutTemplateRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID（默认租户为空串） */
    private String tenantId;

    /** 页面编码 */
    private String pageCode;

    /** 模板ID */
    private String templateId;

    /** 模板名称 */
    private String templateName;

    /** 是否生效（0-否，1-是） */
    private Integer isActive;

    /** 显示模式 */
    private String themeMode;

    /** 区块配置（JSON数组） */
    private String blocksJson;

    /** 弹窗配置（JSON数组） */
    private String popupsJson;

    /** 创建人 */
    private String createdBy;

    /** 更新人 */
    private String updatedBy;

    /** 创建时间 */
    private Date createdAt;

    /** 更新时间 */
    private Date updatedAt;
}
