/*
 * Exposes admin maintenance endpoints under config/admin for game categories and configs, service
 * pages, app documents, page layout templates, preview tokens and themes. Each handler calls
 * AdminAuthHelper.requireAdmin and then passes the request to one of four services, wrapping the
 * result in BaseResponse. Validation from @Valid runs while arguments are bound, before the
 * handler body, so an invalid body is rejected before the admin check runs. Tenant ids supplied by
 * the caller are trimmed, with null turned into an empty string.
 */
package com.tormeria.healthgame.server.ct.configcenter.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AdminAuthHelper;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutActivateReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutDeleteReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutTemplateSaveReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PreviewTokenReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveAppDocumentAdminReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveGameCategoryReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveServicePageAdminReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.ThemeSaveAdminReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.UpsertGameConfigReq;
import com.tormeria.healthgame.server.ct.configcenter.entity.PageLayoutTemplateRecord;
import com.tormeria.healthgame.server.ct.configcenter.service.GameConfigAdminService;
import com.tormeria.healthgame.server.ct.configcenter.service.MiniappContentAdminService;
import com.tormeria.healthgame.server.ct.configcenter.service.PageLayoutService;
import com.tormeria.healthgame.server.ct.configcenter.service.ThemeProfileService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 运营后台维护类接口，每个接口均要求管理员身份。
 */
@RestController
@RequestMapping("config/admin")
public class GameConfigAdminController {

    @Resource
    private GameConfigAdminService gameConfigAdminService;
    @Resource
    private MiniappContentAdminService miniappContentAdminService;
    @Resource
    private PageLayoutService pageLayoutService;
    @Resource
    private ThemeProfileService themeProfileService;

    @PostMapping("game-category")
    public BaseResponse<Void> saveCategory(@RequestBody @Valid SaveGameCategoryReq req) {
        // In every handler the admin check comes before the service call; moving a service call
        // above it would let that work run before the check.
        AdminAuthHelper.requireAdmin();
        gameConfigAdminService.saveCategory(req);
        return BaseResponse.success();
    }

    @PostMapping("game-config")
    public BaseResponse<Void> upsertGameConfig(@RequestBody @Valid UpsertGameConfigReq req) {
        AdminAuthHelper.requireAdmin();
        gameConfigAdminService.upsertGameConfig(req);
        return BaseResponse.success();
    }

    @PutMapping("service-page")
    public BaseResponse<Void> saveServicePage(@RequestBody @Valid SaveServicePageAdminReq req) {
        AdminAuthHelper.requireAdmin();
        miniappContentAdminService.saveServicePage(req);
        return BaseResponse.success();
    }

    @PutMapping("document")
    public BaseResponse<Void> saveDocument(@RequestBody @Valid SaveAppDocumentAdminReq req) {
        AdminAuthHelper.requireAdmin();
        miniappContentAdminService.saveAppDocument(req);
        return BaseResponse.success();
    }

    /**
     * The new or updated template id is returned as a one-entry map under templateId instead of a
     * bare string.
     */
    @PostMapping("page-layout/template/save")
    public BaseResponse<Map<String, String>> savePageTemplate(@RequestBody @Valid PageLayoutTemplateSaveReq req) {
        AdminAuthHelper.requireAdmin();
        String templateId = pageLayoutService.saveTemplate(req);
        return BaseResponse.success(Collections.singletonMap("templateId", templateId));
    }

    /**
     * Unlike the other handlers, this one takes plain query parameters and returns the template
     * entity records directly, not view objects.
     */
    @GetMapping("page-layout/template/list")
    public BaseResponse<List<PageLayoutTemplateRecord>> listPageTemplates(
            @RequestParam(required = false) String tenantId,
            @RequestParam String pageCode) {
        AdminAuthHelper.requireAdmin();
        // Normalizes the tenant, e.g. null becomes an empty string and " t1 " becomes "t1";
        // pageCode is passed on untrimmed.
        String tenant = tenantId == null ? "" : tenantId.trim();
        return BaseResponse.success(pageLayoutService.listTemplates(tenant, pageCode));
    }

    /**
     * Activation and deletion both take POST bodies rather than path variables, and
     * PageLayoutService decides how they affect other templates.
     */
    @PostMapping("page-layout/template/activate")
    public BaseResponse<Void> activatePageTemplate(@RequestBody @Valid PageLayoutActivateReq req) {
        AdminAuthHelper.requireAdmin();
        pageLayoutService.activateTemplate(req);
        return BaseResponse.success();
    }

    @PostMapping("page-layout/template/delete")
    public BaseResponse<Void> deletePageTemplate(@RequestBody @Valid PageLayoutDeleteReq req) {
        AdminAuthHelper.requireAdmin();
        pageLayoutService.deleteTemplate(req);
        return BaseResponse.success();
    }

    /**
     * Returns the service's map unchanged. The public page-layout/preview endpoint reads tokens
     * through the same PageLayoutService.
     */
    @PostMapping("page-layout/preview-token")
    public BaseResponse<Map<String, Object>> previewToken(@RequestBody @Valid PreviewTokenReq req) {
        AdminAuthHelper.requireAdmin();
        return BaseResponse.success(pageLayoutService.createPreviewToken(req));
    }

    @PostMapping("theme/save")
    public BaseResponse<Void> saveTheme(@RequestBody @Valid ThemeSaveAdminReq req) {
        AdminAuthHelper.requireAdmin();
        // The tenant is normalized the same way as in listPageTemplates, while mode, tokens and
        // updatedBy are passed through unchanged.
        String tenantId = req.getTenantId() == null ? "" : req.getTenantId().trim();
        themeProfileService.saveTheme(tenantId, req.getMode(), req.getTokens(), req.getUpdatedBy());
        return BaseResponse.success();
    }
}
