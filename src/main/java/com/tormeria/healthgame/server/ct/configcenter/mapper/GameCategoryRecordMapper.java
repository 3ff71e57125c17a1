package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.GameCategoryRecord;

import java.util.List;

/**
 * 游戏分类配置（实体 GameCategoryRecord）Mapper
 */
public interface GameCategoryRecordMapper extends BaseMapper<GameCategoryRecord> {

    /**
     * 查询所有游戏分类配置，按排序字段排列。
     *
     * @return 游戏分类配置列表
     */
    List<GameCategoryRecord> selectAllOrderBySort();
}
