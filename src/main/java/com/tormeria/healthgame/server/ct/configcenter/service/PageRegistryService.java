package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.PageDictItemVO;

import java.util.List;

/**
 * 配置中心 - 页面路由注册服务接口
 */
public interface PageRegistryService {

    /**
     * 查询可用页面列表
     *
     * @return 页面列表
     */
    List<PageDictItemVO> listEnabled();
}
