package com.tormeria.healthgame.server.ct.configcenter.service;

import java.util.Map;

/**
 * 配置中心 - 主题配置服务接口
 */
public interface ThemeProfileService {

    /**
     * 查询主题配置
     *
     * @param tenantId 租户ID
     * @return 主题配置
     */
    Map<String, Object> getThemes(String tenantId);

    /**
     * 新增或更新主题配置
     *
     * @param tenantId 租户ID
     * @param mode 主题模式
     * @param tokens 配置内容
     * @param updatedBy 操作人
     */
    void saveTheme(String tenantId, String mode, Map<String, Object> tokens, String updatedBy);
}
