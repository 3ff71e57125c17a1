package com.tormeria.healthgame.server.ct.healthcheck.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * health_check_type实体：生命体征检测类型（问卷字典）
 */
@Data
@TableName("health_check_type")
public class HealthCheckType {

    /**
     * 自增主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 测评类型编号
     */
    private String checkTypeId;

    /**
     * 测评名称
     */
    private String name;

    /**
     * 简介文案
     */
    private String brief;

    /**
     * 耗时文案
     */
    private String durationText;

    /**
     * 总分
     */
    private Integer totalScore;

    /**
     * 题量文案
     */
    private String questionCountHint;

    /**
     * 优先级
     */
    private String priority;

    /**
     * 排序号
     */
    private Integer sortOrder;

    /**
     * 维度配置（JSON）
     */
    private String dimensionConfig;

    /**
     * 题库配置（JSON）
     */
    private String questionConfig;

    /**
     * 是否启用（0-否，1-是）
     */
    private Integer enabled;
}
