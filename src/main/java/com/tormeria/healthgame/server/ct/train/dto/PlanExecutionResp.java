package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 计划实例执行信息响应（走马灯与进度视图）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlanExecutionResp {
    /** 计划实例ID */
    private String planId;
    /** 计划名称 */
    private String planName;
    /** 走马灯：会话列表 */
    private List<PlanSessionItemResp> sessions;
    /** 进度视图：按项目聚合的进度 */
    private List<PlanItemProgressResp> itemProgress;
}
