package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * plan_recommendation_rules实体：计划推荐规则配置
 */
@Data
@TableName("plan_recommendation_rules")
public class PlanRecommendationRulesRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID（默认租户为空串） */
    private String tenantId;

    /** 规则内容（JSON） */
    private String content;
}
