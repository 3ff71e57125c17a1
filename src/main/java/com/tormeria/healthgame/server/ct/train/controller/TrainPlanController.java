/*
 * Handles training plans for the caller's tenant: recommendation, manual creation, listing,
 * detail, execution progress, and admin-only update and delete. Each handler takes ids from
 * AuthContext, delegates to PlanRecommendationService or TrainPlanService, and wraps the result in
 * BaseResponse. Recommend uses only the tenant id; the rest also pass the user id. Update and
 * delete call AdminAuthHelper.requireAdmin first, and the other handlers do no role check here.
 */
package com.tormeria.healthgame.server.ct.train.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AdminAuthHelper;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.train.dto.CreatePlanReq;
import com.tormeria.healthgame.server.ct.train.dto.PlanDetailResp;
import com.tormeria.healthgame.server.ct.train.dto.PlanExecutionResp;
import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanReq;
import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanResp;
import com.tormeria.healthgame.server.ct.train.dto.UpdatePlanReq;
import com.tormeria.healthgame.server.ct.train.service.PlanRecommendationService;
import com.tormeria.healthgame.server.ct.train.service.TrainPlanService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 训练方案相关接口：推荐、方案CRUD
 */
@RestController
@RequestMapping("train/plan")
public class TrainPlanController {

    /**
     * Used only by recommend; every other endpoint goes through trainPlanService.
     */
    @Resource
    private PlanRecommendationService planRecommendationService;

    @Resource
    private TrainPlanService trainPlanService;

    /**
     * 为当前租户推荐训练计划
     */
    @PostMapping("recommend")
    public BaseResponse<RecommendPlanResp> recommend(@RequestBody RecommendPlanReq req) {
        String tenantId = AuthContext.getTenantId();
        // Only the tenant id is passed, so the logged-in user plays no part in the call; the body
        // also lacks @Valid, so no bean validation runs on it.
        RecommendPlanResp resp = planRecommendationService.recommend(tenantId, req);
        return BaseResponse.success(resp);
    }

    /**
     * 手动创建训练计划
     */
    @PostMapping
    public BaseResponse<CreatePlanResp> create(@RequestBody @Valid CreatePlanReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // createPlan yields just the new plan's id, which is wrapped in CreatePlanResp so the
        // client receives an object with a planId field rather than a bare string.
        String planId = trainPlanService.createPlan(tenantId, userId, req);
        return BaseResponse.success(new CreatePlanResp(planId));
    }

    /**
     * 我的计划列表
     */
    @GetMapping
    public BaseResponse<List<PlanDetailResp>> list() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        List<PlanDetailResp> list = trainPlanService.listMyPlans(tenantId, userId);
        return BaseResponse.success(list);
    }

    /**
     * 计划详情
     */
    @GetMapping("detail")
    public BaseResponse<PlanDetailResp> detail(@RequestParam String planId) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // planId is a required query parameter, so Spring rejects a request without it before this
        // method runs; the caller's tenant and user ids go along so the service can scope the
        // lookup.
        PlanDetailResp detail = trainPlanService.getPlanDetail(tenantId, userId, planId);
        return BaseResponse.success(detail);
    }

    /**
     * 计划执行情况
     */
    @GetMapping("execution")
    public BaseResponse<PlanExecutionResp> execution(@RequestParam String planId) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        PlanExecutionResp resp = trainPlanService.getPlanExecution(tenantId, userId, planId);
        return BaseResponse.success(resp);
    }

    /**
     * 更新计划（仅管理员）
     */
    @PutMapping
    public BaseResponse<Void> update(@RequestBody @Valid UpdatePlanReq req) {
        // The admin check is the first step, ahead of the context reads and the updatePlan call.
        AdminAuthHelper.requireAdmin();
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        trainPlanService.updatePlan(tenantId, userId, req);
        return BaseResponse.success();
    }

    /**
     * 删除计划（仅管理员）
     */
    @DeleteMapping
    public BaseResponse<Void> delete(@RequestParam String planId) {
        // Same ordering as update: requireAdmin comes before deletePlan, and the plan is named by
        // a required query parameter rather than by a body.
        AdminAuthHelper.requireAdmin();
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        trainPlanService.deletePlan(tenantId, userId, planId);
        return BaseResponse.success();
    }

    @Data
    @AllArgsConstructor
    public static class CreatePlanResp {
        private String planId;
    }
}
