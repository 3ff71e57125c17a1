package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.AppDocumentVO;

/**
 * 配置中心 - 文档配置服务接口
 */
public interface AppDocumentConfigService {

    /**
     * 获取文档配置
     *
     * @param tenantId 租户ID
     * @param docType 文档类型
     * @return 文档配置
     */
    AppDocumentVO getDocument(String tenantId, String docType);
}
