package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.ThemeProfileRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * theme_profile 对应Mapper
 */
@Mapper
public interface ThemeProfileMapper extends BaseMapper<ThemeProfileRecord> {

    /**
     * 查询 (tenant_id, mode) 对应的配置
     *
     * @param tenantId 租户ID
     * @param mode     主题模式
     * @return 配置记录，无则null
     */
    @Select("SELECT * FROM theme_profile WHERE tenant_id = #{tenantId} AND mode = #{mode} LIMIT 1")
    ThemeProfileRecord selectByTenantAndMode(@Param("tenantId") String tenantId,
                                             @Param("mode") String mode);
}
