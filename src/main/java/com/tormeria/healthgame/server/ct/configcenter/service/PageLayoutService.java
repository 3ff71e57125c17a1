/*
 * Declares page layout management keyed by tenant and page code. Admin calls save, list, activate
 * and delete templates, and read paths return the active layout. A preview path hands out a token
 * through createPreviewToken, returned in a map, and getByPreviewToken later resolves that token
 * to a layout.
 */
package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutActivateReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutDeleteReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutTemplateSaveReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PreviewTokenReq;
import com.tormeria.healthgame.server.ct.configcenter.entity.PageLayoutTemplateRecord;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.PageLayoutConfigVO;

import java.util.List;
import java.util.Map;

/**
 * 页面布局服务。
 */
public interface PageLayoutService {

    PageLayoutConfigVO getActiveLayout(String tenantId, String pageCode);

    /**
     * No tenantId is passed here, so the token alone must identify both the tenant and the page.
     */
    PageLayoutConfigVO getByPreviewToken(String token);

    String saveTemplate(PageLayoutTemplateSaveReq req);

    List<PageLayoutTemplateRecord> listTemplates(String tenantId, String pageCode);

    void activateTemplate(PageLayoutActivateReq req);

    void deleteTemplate(PageLayoutDeleteReq req);

    Map<String, Object> createPreviewToken(PreviewTokenReq req);
}
