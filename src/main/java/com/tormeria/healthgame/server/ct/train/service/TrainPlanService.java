/*
 * Contract for a user's training plans within a tenant: create, list, read, report execution
 * progress, update and delete. Every operation takes both tenantId and userId so implementations
 * can scope plans to their owner, and createPlan returns the new plan's id.
 */
package com.tormeria.healthgame.server.ct.train.service;

import com.tormeria.healthgame.server.ct.train.dto.CreatePlanReq;
import com.tormeria.healthgame.server.ct.train.dto.PlanDetailResp;
import com.tormeria.healthgame.server.ct.train.dto.PlanExecutionResp;
import com.tormeria.healthgame.server.ct.train.dto.UpdatePlanReq;

import java.util.List;

/**
 * 训练计划服务
 */
public interface TrainPlanService {

    String createPlan(String tenantId, String userId, CreatePlanReq req);

    List<PlanDetailResp> listMyPlans(String tenantId, String userId);

    PlanDetailResp getPlanDetail(String tenantId, String userId, String planId);

    PlanExecutionResp getPlanExecution(String tenantId, String userId, String planId);

    void updatePlan(String tenantId, String userId, UpdatePlanReq req);

    void deletePlan(String tenantId, String userId, String planId);
}
