package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.PagePreviewTokenRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * page_preview_token 实体对应Mapper
 * <p>
 * 复用 BaseMapper 单表CRUD。
 */
@Mapper
public interface PagePreviewTokenMapper extends BaseMapper<PagePreviewTokenRecord> {

    /**
     * 按预览令牌查询有效令牌（未过期）
     *
     * @param token 预览令牌串
     * @return 有效令牌记录，无则null
     */
    @Select("SELECT * FROM page_preview_token WHERE token = #{token} AND expire_at > NOW() LIMIT 1")
    PagePreviewTokenRecord selectValid(@Param("token") String token);
}
