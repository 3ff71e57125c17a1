package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.ServicePageConfigVO;

/**
 * 配置中心 - 页面配置服务接口
 */
public interface ServicePageConfigService {

    /**
     * 获取页面配置
     *
     * @param tenantId 租户ID
     * @return 页面配置
     */
    ServicePageConfigVO getConfig(String tenantId);
}
