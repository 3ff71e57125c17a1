package com.tormeria.healthgame.server.ct.healthcheck.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.healthcheck.entity.HealthCheckRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 生命体征检测记录 Mapper
 */
public interface HealthCheckRecordMapper extends BaseMapper<HealthCheckRecord> {

    /**
     * Looks up one record by its business recordId (the "rec_" value set on save), not by primary
     * key. It takes no tenant or user, so the caller checks ownership on the returned row.
     */
    HealthCheckRecord selectByRecordId(@Param("recordId") String recordId);

    /**
     * 按租户/用户分页查询记录
     * @param tenantId    租户 ID
     * @param userId      用户 ID
     * @param checkTypeId 类型 ID
     * @param offset      偏移量
     * @param limit       条数
     */
    List<HealthCheckRecord> selectPageByTenantAndUser(
            @Param("tenantId") String tenantId,
            @Param("userId") String userId,
            @Param("checkTypeId") String checkTypeId,
            @Param("offset") int offset,
            @Param("limit") int limit);

    /**
     * 按租户/用户统计记录总数
     * @param tenantId    租户 ID
     * @param userId      用户 ID
     * @param checkTypeId 类型 ID
     */
    long countByTenantAndUser(
            @Param("tenantId") String tenantId,
            @Param("userId") String userId,
            @Param("checkTypeId") String checkTypeId);

}
