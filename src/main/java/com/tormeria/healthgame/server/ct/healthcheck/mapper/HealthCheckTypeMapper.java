/*
 * MyBatis-Plus mapper for check types; the type service lists types with selectListEnabled, and
 * both services fetch a single type by its checkTypeId string.
 */
package com.tormeria.healthgame.server.ct.healthcheck.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.healthcheck.entity.HealthCheckType;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 生命体征检测类型 Mapper
 */
public interface HealthCheckTypeMapper extends BaseMapper<HealthCheckType> {

    List<HealthCheckType> selectListEnabled();

    HealthCheckType selectByCheckTypeId(@Param("checkTypeId") String checkTypeId);

}
