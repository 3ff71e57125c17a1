package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 更新训练计划请求（为空的字段不修改）
 */
@Data
public class UpdatePlanReq {

    /** 计划ID */
    @NotBlank(message = "planId不能为空")
    private String planId;

    /** 计划名称 */
    private String name;

    /** 来源类型 */
    private String sourceType;

    /** 来源引用 */
    private String sourceRef;

    /** 计划条目（为空列表时不修改） */
    private List<RecommendPlanResp.PlanItem> items;

    /** 状态（1-进行中，0-已结束，2-已暂停） */
    private Integer status;

    /** 持续周数 */
    private Integer durationWeeks;
}
