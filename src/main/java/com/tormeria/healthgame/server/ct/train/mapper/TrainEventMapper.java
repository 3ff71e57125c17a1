/*
 * MyBatis-Plus mapper for TrainEvent rows that adds one lookup binding a tenant id and a client
 * event id as named query parameters.
 */
package com.tormeria.healthgame.server.ct.train.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.train.entity.TrainEvent;

import org.apache.ibatis.annotations.Param;

public interface TrainEventMapper extends BaseMapper<TrainEvent> {

    TrainEvent selectByTenantAndClientEventId(@Param("tenantId") String tenantId,
                                             @Param("clientEventId") String clientEventId);
}
