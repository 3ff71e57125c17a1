package com.tormeria.healthgame.server.ct.configcenter.service;

import java.util.Map;

/**
 * 配置中心 - 主题配置服务接口
 */
public interface ThemeProfileService {

    /**
     * 查询主题配置
     *
     * @param appId 应用标识
     * @return 主题配置
     */
    Map<String, Object> getThemes(String appId);

    /**
     * 新增或更新主题配置
     *
     * @param appId 应用标识
     * @param themeKey 主题标识
     * @param settings 配置内容
     * @param operator 操作人
     */
    void saveTheme(String appId, String themeKey, Map<String, Object> settings, String operator);
}
