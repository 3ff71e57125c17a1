package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.AppDocumentVO;

/**
 * 配置中心 - 文档配置服务接口
 */
public interface AppDocumentConfigService {

    /**
     * 获取文档配置
     *
     * @param appId 应用标识
     * @param docCode 文档编码
     * @return 文档配置
     */
    AppDocumentVO getDocument(String appId, String docCode);
}
