package com.tormeria.healthgame.server.ct.configcenter.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.AppDocumentRecord;

import org.apache.ibatis.annotations.Param;

/**
 * App Document Mapper
 * <p>
 * 应用文档配置Mapper
 */
public interface AppDocumentMapper extends BaseMapper<AppDocumentRecord> {

    /**
     * 根据租户ID和文档类型查询配置
     *
     * @param tenantId 租户ID
     * @param docType  文档类型
     * @return AppDocumentRecord
     */
    AppDocumentRecord selectByTenantIdAndDocType(@Param("tenantId") String tenantId,
                                                 @Param("docType") String docType);
}
