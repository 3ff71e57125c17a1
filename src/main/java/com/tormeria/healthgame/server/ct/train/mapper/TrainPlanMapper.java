/*
 * MyBatis-Plus mapper for TrainPlan rows that adds a listing of one user's plans within a tenant,
 * which TrainPlanServiceImpl.listMyPlans turns into responses.
 */
package com.tormeria.healthgame.server.ct.train.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.train.entity.TrainPlan;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TrainPlanMapper extends BaseMapper<TrainPlan> {

    List<TrainPlan> selectByTenantAndUser(@Param("tenantId") String tenantId,
                                          @Param("userId") String userId);
}
