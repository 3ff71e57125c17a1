package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.AppPageRegistryRecord;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * app_page_registry对应Mapper
 */
@Mapper
public interface AppPageRegistryMapper extends BaseMapper<AppPageRegistryRecord> {

    /**
     * 查询所有启用的页面，按sort_order、id升序
     */
    @Select("SELECT * FROM app_page_registry WHERE enabled = 1 ORDER BY sort_order ASC, id ASC")
    List<AppPageRegistryRecord> selectAllEnabled();

}
