package com.tormeria.healthgame.server.ct.achievement.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * achievement_rule实体（成就解锁规则）
 */
@Data
@TableName("achievement_rule")
public class AchievementRule {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 成就业务ID */
    private String achievementId;

    /** 触发事件（TRAIN_END / HEALTH_CHECK_SAVE / REPORT_SHARE） */
    private String triggerEvent;

    /** 规则类型（求值器键） */
    private String ruleType;

    /** 规则参数 JSON */
    private String ruleParams;

    /** 排序 */
    private Integer sortOrder;

    /** 是否启用（0-否，1-是） */
    private Integer status;
}
