/*
 * Describes one check type in full: the same display fields as HealthCheckTypeVO plus the
 * dimension and question configuration, each held as a plain string.
 */
package com.tormeria.healthgame.server.ct.healthcheck.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes all ten fields in declaration order, so reordering fields changes
 * its parameters.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HealthCheckTypeDetailResp {
    /** 测评类型编号 */
    private String checkTypeId;
    /** 测评名称 */
    private String name;
    /** 简介文案 */
    private String brief;
    /** 耗时文案 */
    private String durationText;
    /** 总分 */
    private Integer totalScore;
    /** 题量文案 */
    private String questionCountHint;
    /** 优先级 */
    private String priority;
    /** 排序号 */
    private Integer sortOrder;
    /** 维度配置 */
    private String dimensionConfig;
    /** 题库配置 */
    private String questionConfig;
}
