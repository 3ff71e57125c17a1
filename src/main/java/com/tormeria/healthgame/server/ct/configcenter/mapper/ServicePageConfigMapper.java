package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.ServicePageConfigRecord;

import org.apache.ibatis.annotations.Param;

/**
 * 服务页配置（实体 ServicePageConfigRecord）Mapper
 */
public interface ServicePageConfigMapper extends BaseMapper<ServicePageConfigRecord> {

    /**
     * 根据tenant_id查询服务页配置。
     *
     * @param tenantId 租户ID
     * @return 服务页配置，无记录返回null
     */
    ServicePageConfigRecord selectByTenantId(@Param("tenantId") String tenantId);
}
