package com.tormeria.healthgame.server.ct.achievement.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * achievement_definition实体（成就定义）
 */
@Data
@TableName("achievement_definition")
public class AchievementDefinition {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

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

    /** 更新时间 */
    private Date updatedAt;
}
