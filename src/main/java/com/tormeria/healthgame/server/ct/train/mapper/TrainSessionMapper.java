/*
 * MyBatis-Plus mapper for TrainSession rows that adds read queries bound by tenant, and in most
 * cases also by user. They serve two needs: resolving a single session, and building completion
 * statistics such as counts, earliest end time, distinct end dates and sessions inside a start/end
 * window. Every added query takes tenantId as its first named parameter.
 */
package com.tormeria.healthgame.server.ct.train.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.train.entity.TrainSession;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TrainSessionMapper extends BaseMapper<TrainSession> {

    /**
     * Resolves a session by its sessionId value rather than through the inherited selectById, with
     * tenantId bound alongside it.
     */
    TrainSession selectByTenantAndSessionId(@Param("tenantId") String tenantId,
                                            @Param("sessionId") String sessionId);

    /** 该用户该租户下已完成的训练场次数 */
    int countCompletedByTenantAndUser(@Param("tenantId") String tenantId,
                                      @Param("userId") String userId);

    /** 该用户最早的训练结束时间 */
    Date getFirstEndTimeByTenantAndUser(@Param("tenantId") String tenantId,
                                        @Param("userId") String userId);

    /** 已完成训练的不同结束日期 */
    List<String> selectDistinctEndDatesByTenantAndUser(@Param("tenantId") String tenantId,
                                                      @Param("userId") String userId);

    /** 时间范围内已完成训练的会话 */
    List<TrainSession> selectCompletedByRange(@Param("tenantId") String tenantId,
                                             @Param("userId") String userId,
                                             @Param("startTime") Date startTime,
                                             @Param("endTime") Date endTime);
}
