package com.tormeria.healthgame.server.ct.configcenter.model;

import com.fasterxml.jackson.databind.JsonNode;
import lombok.Data;

/**
 * 游戏配置中心 - 游戏配置实体
 */
@Data
public class GameConfig {

    /**
     * 游戏ID
     */
    private String gameId;

    /**
     * 配置版本号
     */
    private String version;

    /**
     * 关卡配置列表 (JSON格式)
     */
    private JsonNode levels;
}
