package com.tormeria.healthgame.server.ct.train.dto;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 训练计划详情响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlanDetailResp {
    /** 计划ID */
    private String planId;
    /** 计划名称 */
    private String name;
    /** 来源类型 */
    private String sourceType;
    /** 来源引用 */
    private String sourceRef;
    /** 计划条目 */
    private List<RecommendPlanResp.PlanItem> items;
    /** 扩展字段（目前始终为 null） */
    private Object extra;
    /** 状态（1-进行中，0-已结束，2-已暂停） */
    private Integer status;
    /** 开始时间 */
    private Date startTime;
    /** 结束时间 */
    private Date endTime;
    /** 创建时间 */
    private Date createTime;
}
