package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.ServicePageCardRecord;

import java.util.List;

/**
 * 服务页功能卡片（实体 ServicePageCardRecord）Mapper
 */
public interface ServicePageCardMapper extends BaseMapper<ServicePageCardRecord> {

    /**
     * 按租户查询该租户下启用的功能卡片，按排序字段升序。
     *
     * @param tenantId 租户ID
     * @return 功能卡片列表
     */
    List<ServicePageCardRecord> selectByTenantIdEnabledOrderBySort(String tenantId);
}
