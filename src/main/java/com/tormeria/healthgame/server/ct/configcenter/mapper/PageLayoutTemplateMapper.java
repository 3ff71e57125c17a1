package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.PageLayoutTemplateRecord;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * page_layout_template 实体对应Mapper
 * <p>
 * 复用 BaseMapper 单表CRUD。
 */
@Mapper
public interface PageLayoutTemplateMapper extends BaseMapper<PageLayoutTemplateRecord> {

    /**
     * 查询 (tenant_id, page_code) 对应的当前生效模板版本
     *
     * @param tenantId 租户ID
     * @param pageCode 页面编码
     * @return 当前生效模板记录，无则返回null
     */
    @Select("SELECT * FROM page_layout_template WHERE tenant_id = #{tenantId} AND page_code = #{pageCode} "
            + "AND is_active = 1 LIMIT 1")
    PageLayoutTemplateRecord selectActive(@Param("tenantId") String tenantId,
                                          @Param("pageCode") String pageCode);

    /**
     * 按 templateId 定位具体模板版本
     *
     * @param tenantId   租户ID
     * @param pageCode   页面编码
     * @param templateId 模板ID
     * @return 模板记录，无则null
     */
    @Select("SELECT * FROM page_layout_template WHERE tenant_id = #{tenantId} AND page_code = #{pageCode} "
            + "AND template_id = #{templateId} LIMIT 1")
    PageLayoutTemplateRecord selectByTemplateId(@Param("tenantId") String tenantId,
                                                @Param("pageCode") String pageCode,
                                                @Param("templateId") String templateId);

    /**
     * 列出某页面全部模板版本，生效版本在前，其余按更新时间倒序
     *
     * @param tenantId 租户ID
     * @param pageCode 页面编码
     * @return 模板版本列表
     */
    @Select("SELECT * FROM page_layout_template WHERE tenant_id = #{tenantId} AND page_code = #{pageCode} "
            + "ORDER BY is_active DESC, updated_at DESC")
    List<PageLayoutTemplateRecord> listByTenantPage(@Param("tenantId") String tenantId,
                                                    @Param("pageCode") String pageCode);
}
