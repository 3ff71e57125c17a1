package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 手动创建训练计划请求
 */
@Data
public class CreatePlanReq {

    /** 计划名称 */
    private String name;

    /** 来源类型（为空时为 MANUAL） */
    private String sourceType;

    /** 来源引用 */
    private String sourceRef;

    /** 计划条目 */
    @NotNull(message = "items不能为空")
    private List<RecommendPlanResp.PlanItem> items;

    /** 持续周数 */
    private Integer durationWeeks;
}
