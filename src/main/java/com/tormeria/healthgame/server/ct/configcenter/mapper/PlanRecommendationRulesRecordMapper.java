package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.PlanRecommendationRulesRecord;

import org.apache.ibatis.annotations.Param;

/**
 * 计划推荐规则配置（实体 PlanRecommendationRulesRecord）Mapper
 */
public interface PlanRecommendationRulesRecordMapper extends BaseMapper<PlanRecommendationRulesRecord> {

    /**
     * 根据 tenant_id 查询计划推荐规则配置。
     *
     * @param tenantId 租户ID
     * @return 计划推荐规则配置，无记录返回null
     */
    PlanRecommendationRulesRecord selectByTenantId(@Param("tenantId") String tenantId);
}
