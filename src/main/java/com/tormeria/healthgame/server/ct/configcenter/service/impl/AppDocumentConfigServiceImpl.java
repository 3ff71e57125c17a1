/*
 * Looks up one app document by tenant and document type and turns its stored JSON content into a
 * view object. The content column is read as an object with an updateTime value and a sections
 * array whose items carry title and paragraphs. This is the shape that
 * MiniappContentAdminServiceImpl.saveAppDocument writes. A missing row raises RECORD_NOT_FOUND,
 * and content that cannot be mapped raises INTERNAL_ERROR.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.configcenter.entity.AppDocumentRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.AppDocumentMapper;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.AppDocumentVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.DocumentSectionVO;
import com.tormeria.healthgame.server.ct.configcenter.service.AppDocumentConfigService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 小程序文档配置服务实现。
 * <p>先按租户查库，未命中则回退到默认租户 ""；库中无数据时抛出记录不存在异常。</p>
 */
@Service
public class AppDocumentConfigServiceImpl implements AppDocumentConfigService {

    private static final String DEFAULT_TENANT_ID = "";

    @Resource
    private AppDocumentMapper appDocumentMapper;

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public AppDocumentVO getDocument(String tenantId, String docType) {
        // A null tenant is treated as the default tenant, so the first query already targets it
        // and the fallback below is skipped.
        String effectiveTenantId = (tenantId == null) ? DEFAULT_TENANT_ID : tenantId;
        AppDocumentRecord record = appDocumentMapper.selectByTenantIdAndDocType(effectiveTenantId, docType);
        // The second query runs only when the first one used a different tenant, because repeating
        // an identical lookup for the default tenant could not find anything new.
        if (record == null && !DEFAULT_TENANT_ID.equals(effectiveTenantId)) {
            record = appDocumentMapper.selectByTenantIdAndDocType(DEFAULT_TENANT_ID, docType);
        }
        if (record == null) {
            throw new BizException(ErrorCode.RECORD_NOT_FOUND, "文档不存在");
        }

        String title = record.getTitle();
        String contentJson = record.getContent();
        // A row with null or empty content still returns its title, with an empty updateTime and
        // no sections, instead of going through parsing.
        if (contentJson == null || contentJson.isEmpty()) {
            return new AppDocumentVO(title, "", new ArrayList<>());
        }

        try {
            Map<String, Object> content = objectMapper.readValue(
                    contentJson,
                    new TypeReference<Map<String, Object>>() {}
            );
            // Any JSON type is accepted for updateTime because it is converted with toString; a
            // number is returned as its digits.
            String updateTime = content.get("updateTime") != null ? content.get("updateTime").toString() : "";
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> sectionMaps = (List<Map<String, Object>>) content.get("sections");
            List<DocumentSectionVO> sections = new ArrayList<>();
            if (sectionMaps != null) {
                for (Map<String, Object> sm : sectionMaps) {
                    String sectionTitle = sm.get("title") != null ? sm.get("title").toString() : "";
                    @SuppressWarnings("unchecked")
                    List<String> paragraphs = sm.get("paragraphs") != null
                            ? (List<String>) sm.get("paragraphs")
                            : new ArrayList<>();
                    sections.add(new DocumentSectionVO(sectionTitle, paragraphs));
                }
            }
            return new AppDocumentVO(title, updateTime, sections);
        } catch (Exception e) {
            throw new BizException(ErrorCode.INTERNAL_ERROR, "文档内容解析失败");
        }
    }
}
