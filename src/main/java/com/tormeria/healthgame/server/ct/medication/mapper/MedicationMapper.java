/*
 * MyBatis-Plus mapper for medication rows. The log service uses only the inherited selectById, for
 * ownership checks and name lookups.
 */
package com.tormeria.healthgame.server.ct.medication.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.medication.entity.Medication;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MedicationMapper extends BaseMapper<Medication> {

    List<Medication> selectByTenantAndUser(@Param("tenantId") String tenantId,
                                           @Param("userId") String userId,
                                           @Param("status") Integer status);
}
