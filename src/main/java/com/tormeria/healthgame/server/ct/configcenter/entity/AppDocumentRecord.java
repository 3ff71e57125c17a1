package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * app_document实体：应用文档配置
 */
@Data
@TableName("app_document")
public class AppDocumentRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID（默认租户为空串） */
    private String tenantId;

    /** 文档类型 */
    private String docType;

    /** 标题 */
    private String title;

    /** 文档内容（JSON：updateTime、sections） */
    private String content;

    /** 创建时间 */
    private Date createdAt;

    /** 更新时间 */
    private Date updatedAt;
}
