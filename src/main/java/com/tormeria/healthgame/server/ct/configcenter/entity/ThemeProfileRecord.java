package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * theme_profile实体：主题令牌配置（按租户、模式）
 */
@Data
@TableName("theme_profile")
public class ThemeProfileRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID（默认租户为空串） */
    private String tenantId;

    /** 主题模式（default/dark/elder） */
    private String mode;

    /** 主题令牌（JSON） */
    private String tokensJson;

    /** 更新人 */
    private String updatedBy;

    /** 更新时间 */
    private Date updatedAt;
}
