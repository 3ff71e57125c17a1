/*
 * MyBatis-Plus mapper for health indicator records. It inherits the generic CRUD methods from
 * BaseMapper and declares two queries for the service: a filtered list with a row cap, and a
 * "latest record per indicator type" lookup within a day window.
 */
package com.tormeria.healthgame.server.ct.healthindicator.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.healthindicator.entity.HealthIndicatorRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 健康指标记录 Mapper
 */
public interface HealthIndicatorRecordMapper extends BaseMapper<HealthIndicatorRecord> {

    /**
     * This overloads BaseMapper's wrapper-based selectList by parameter list. Each filter value
     * arrives as passed, so null filters reach the query unchanged. The service always passes a
     * limit already clamped to 1–200.
     */
    List<HealthIndicatorRecord> selectList(
            @Param("tenantId") String tenantId,
            @Param("userId") String userId,
            @Param("indicatorType") String indicatorType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate,
            @Param("limit") int limit
    );

    /** 每种指标类型取最新一条，days 为统计天数 */
    List<HealthIndicatorRecord> selectLatestPerType(
            @Param("tenantId") String tenantId,
            @Param("userId") String userId,
            @Param("days") int days
    );
}
