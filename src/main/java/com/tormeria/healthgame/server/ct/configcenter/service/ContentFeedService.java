package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.ContentFeedItemVO;

import java.util.List;

/**
 * 配置中心 - 内容流服务接口
 */
public interface ContentFeedService {

    /**
     * 获取内容流
     *
     * @param tenantId 租户ID
     * @param dataSource 数据源
     * @param limit 数量限制
     * @return 内容列表
     */
    List<ContentFeedItemVO> list(String tenantId, String dataSource, int limit);
}
