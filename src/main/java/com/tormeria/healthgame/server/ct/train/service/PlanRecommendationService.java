/*
 * Contract for choosing a recommended training plan template for a tenant from a recommendation
 * request.
 */
package com.tormeria.healthgame.server.ct.train.service;

import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanReq;
import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanResp;

/**
 * 计划推荐服务
 */
public interface PlanRecommendationService {

    RecommendPlanResp recommend(String tenantId, RecommendPlanReq req);
}
