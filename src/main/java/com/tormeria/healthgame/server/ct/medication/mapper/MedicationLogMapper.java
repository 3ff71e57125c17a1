/*
 * MyBatis-Plus mapper for medication log rows. BaseMapper supplies the generic insert, select and
 * delete calls. The two declared queries bind their arguments by the names in the @Param
 * annotations, so changing an annotation's name breaks the SQL binding.
 */
package com.tormeria.healthgame.server.ct.medication.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.medication.entity.MedicationLog;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MedicationLogMapper extends BaseMapper<MedicationLog> {

    /**
     * The log service passes a null medicationId here when the caller gave no medication filter.
     */
    List<MedicationLog> selectByTenantUserAndDate(@Param("tenantId") String tenantId,
                                                  @Param("userId") String userId,
                                                  @Param("logDate") Date logDate,
                                                  @Param("medicationId") Long medicationId);

    /**
     * The log service calls this before inserting, and any row it returns makes that service
     * refuse a second check-in for the slot.
     */
    MedicationLog selectByTenantUserMedicationDateSlot(@Param("tenantId") String tenantId,
                                                       @Param("userId") String userId,
                                                       @Param("medicationId") Long medicationId,
                                                       @Param("logDate") Date logDate,
                                                       @Param("timeSlot") String timeSlot);
}
