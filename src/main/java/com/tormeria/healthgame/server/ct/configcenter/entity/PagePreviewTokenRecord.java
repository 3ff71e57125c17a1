package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * page_preview_token实体：页面布局预览令牌
 */
@Data
@TableName("page_preview_token")
public class PagePreviewTokenRecord {

    /** 预览令牌（主键，插入前生成） */
    @TableId(type = IdType.INPUT)
    private String token;

    /** 租户ID */
    private String tenantId;

    /** 页面编码 */
    private String pageCode;

    /** 模板ID */
    private String templateId;

    /** 过期时间 */
    private Date expireAt;

    /** 创建时间 */
    private Date createdAt;
}
