/*
 * Admin saves for the mini-program's service page and app documents. saveServicePage upserts the
 * tenant's page header and replaces all of its cards inside one transaction. saveAppDocument
 * builds content JSON in the shape AppDocumentConfigServiceImpl reads, with updateTime plus
 * sections holding title and paragraphs, then upserts the row by tenant and document type. A null
 * tenant id is stored as the empty string in both methods.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveAppDocumentAdminReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveServicePageAdminReq;
import com.tormeria.healthgame.server.ct.configcenter.entity.AppDocumentRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.ServicePageCardRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.ServicePageConfigRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.AppDocumentMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.ServicePageCardMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.ServicePageConfigMapper;
import com.tormeria.healthgame.server.ct.configcenter.service.MiniappContentAdminService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MiniappContentAdminServiceImpl implements MiniappContentAdminService {

    @Resource
    private ServicePageConfigMapper servicePageConfigMapper;

    @Resource
    private ServicePageCardMapper servicePageCardMapper;

    @Resource
    private AppDocumentMapper appDocumentMapper;

    @Resource
    private ObjectMapper objectMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveServicePage(SaveServicePageAdminReq req) {
        String tenantId = req.getTenantId() == null ? "" : req.getTenantId().trim();
        Date now = new Date();

        ServicePageConfigRecord cfg = servicePageConfigMapper.selectByTenantId(tenantId);
        // A new header gets a default title and an empty subtitle; on an existing header, null
        // fields keep their stored values, so a partial request changes only what it sends.
        if (cfg == null) {
            cfg = new ServicePageConfigRecord();
            cfg.setTenantId(tenantId);
            cfg.setTitle(req.getTitle() != null ? req.getTitle() : "服务中心");
            cfg.setSubtitle(req.getSubtitle() != null ? req.getSubtitle() : "");
            cfg.setCreatedAt(now);
            cfg.setUpdatedAt(now);
            servicePageConfigMapper.insert(cfg);
        } else {
            if (req.getTitle() != null) {
                cfg.setTitle(req.getTitle());
            }
            if (req.getSubtitle() != null) {
                cfg.setSubtitle(req.getSubtitle());
            }
            cfg.setUpdatedAt(now);
            servicePageConfigMapper.updateById(cfg);
        }

        // Every card of the tenant is deleted before reinsertion, so cards missing from the
        // request are removed, and a null cards list leaves the tenant with none.
        LambdaQueryWrapper<ServicePageCardRecord> del = new LambdaQueryWrapper<>();
        del.eq(ServicePageCardRecord::getTenantId, tenantId);
        servicePageCardMapper.delete(del);

        if (req.getCards() != null) {
            for (SaveServicePageAdminReq.ServicePageCardAdminItem c : req.getCards()) {
                // Items without a cardId are dropped instead of failing the save; repeated cardIds
                // are not checked here.
                if (c.getCardId() == null || c.getCardId().isEmpty()) {
                    continue;
                }
                ServicePageCardRecord card = new ServicePageCardRecord();
                card.setTenantId(tenantId);
                card.setCardId(c.getCardId());
                card.setName(c.getName() != null ? c.getName() : c.getCardId());
                card.setImageUrl(c.getImageUrl());
                card.setImageLocal(c.getImageLocal());
                card.setLinkType(c.getLinkType() != null ? c.getLinkType() : "none");
                card.setLinkValue(c.getLinkValue());
                card.setSortOrder(c.getSortOrder() != null ? c.getSortOrder() : 0);
                // A null or true enabled value is stored as 1, and false is stored as 0.
                card.setEnabled(c.getEnabled() == null || Boolean.TRUE.equals(c.getEnabled()) ? 1 : 0);
                card.setCreatedAt(now);
                card.setUpdatedAt(now);
                servicePageCardMapper.insert(card);
            }
        }
    }

    @Override
    public void saveAppDocument(SaveAppDocumentAdminReq req) {
        String tenantId = req.getTenantId() == null ? "" : req.getTenantId().trim();
        // docType is required; it is trimmed here, so null fails with a NullPointerException.
        String docType = req.getDocType().trim();
        Date now = new Date();

        List<Map<String, Object>> sectionMaps = null;
        if (req.getSections() != null) {
            // Each section becomes a plain map with title and paragraphs keys so Jackson writes
            // the shape the reader casts; a null title becomes "", and null paragraphs become an
            // empty list.
            sectionMaps = req.getSections().stream().map(s -> {
                Map<String, Object> m = new HashMap<>();
                m.put("title", s.getTitle() != null ? s.getTitle() : "");
                m.put("paragraphs", s.getParagraphs() != null ? s.getParagraphs() : Collections.<String>emptyList());
                return m;
            }).collect(Collectors.toList());
        }

        Map<String, Object> contentMap = new HashMap<>();
        // When omitted, updateTime is the current time in milliseconds written as a decimal
        // string; the reader returns it unchanged.
        contentMap.put("updateTime", req.getUpdateTime() != null ? req.getUpdateTime() : String.valueOf(now.getTime()));
        contentMap.put("sections", sectionMaps != null ? sectionMaps : new ArrayList<>());
        String contentJson;
        try {
            contentJson = objectMapper.writeValueAsString(contentMap);
        } catch (Exception e) {
            throw new BizException(ErrorCode.INTERNAL_ERROR, "文档序列化失败");
        }

        // The lookup uses only the given tenant, with no default fallback, so the first save for a
        // tenant creates its own row and leaves the default tenant's row untouched.
        AppDocumentRecord existing = appDocumentMapper.selectByTenantIdAndDocType(tenantId, docType);
        // The title comes from the request, then from the stored row, then from docType, so a new
        // "privacy" document sent without a title is titled "privacy".
        String title = req.getTitle() != null ? req.getTitle() : (existing != null ? existing.getTitle() : docType);
        // An update replaces the whole content JSON and keeps createdAt.
        if (existing != null) {
            existing.setTitle(title);
            existing.setContent(contentJson);
            existing.setUpdatedAt(now);
            appDocumentMapper.updateById(existing);
        } else {
            AppDocumentRecord row = new AppDocumentRecord();
            row.setTenantId(tenantId);
            row.setDocType(docType);
            row.setTitle(title);
            row.setContent(contentJson);
            row.setCreatedAt(now);
            row.setUpdatedAt(now);
            appDocumentMapper.insert(row);
        }
    }
}
