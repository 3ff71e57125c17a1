package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.GameConfigRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 游戏参数配置（实体 GameConfigRecord）Mapper
 */
public interface GameConfigRecordMapper extends BaseMapper<GameConfigRecord> {

    /**
     * 根据tenant_id、game_id、version查询单条配置。
     *
     * @param tenantId 租户ID
     * @param gameId   游戏ID
     * @param version  配置版本
     * @return 游戏参数配置，无记录返回null
     */
    GameConfigRecord selectByTenantAndGameAndVersion(@Param("tenantId") String tenantId,
                                                     @Param("gameId") String gameId,
                                                     @Param("version") String version);

    /**
     * 查询默认配置列表。
     *
     * @return 默认配置列表
     */
    List<GameConfigRecord> selectDefaultList();
}
