package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.CategoryVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.GameItemVO;

import java.util.List;
import java.util.Map;

/**
 * 游戏配置服务接口
 */
public interface GameConfigService {

    /**
     * 根据 gameId 获取游戏配置
     *
     * @param tenantId 租户ID
     * @param gameId 游戏 ID
     * @param version 配置版本号
     * @return 游戏配置 Map
     */
    Map<String, Object> getGameConfig(String tenantId, String gameId, String version);

    /**
     * 获取分类列表
     *
     * @return 分类列表
     */
    List<CategoryVO> listCategories();

    /**
     * 获取分类下的游戏列表
     *
     * @param tenantId 租户ID
     * @param category 分类编码 (cognitive/motor/speech/psychology)
     * @return 游戏列表
     */
    List<GameItemVO> listGamesByCategory(String tenantId, String category);
}
