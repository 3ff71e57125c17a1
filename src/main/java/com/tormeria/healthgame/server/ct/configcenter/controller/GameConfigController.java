/*
 * Serves read-only client configuration under config: categories, games, per-game config, the
 * service page, documents, the active page layout, layout previews, themes and the page
 * dictionary. Most handlers read the caller's tenant from AuthContext and pass it to a service.
 * listCategories, the preview endpoint and the page dictionary pass no tenant. Each response wraps
 * the service result in BaseResponse as it is, except getTheme, which can narrow the theme map to
 * a single mode.
 */
package com.tormeria.healthgame.server.ct.configcenter.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.AppDocumentVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.CategoryVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.GameItemVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.PageDictItemVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.PageLayoutConfigVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.ServicePageConfigVO;
import com.tormeria.healthgame.server.ct.configcenter.service.AppDocumentConfigService;
import com.tormeria.healthgame.server.ct.configcenter.service.GameConfigService;
import com.tormeria.healthgame.server.ct.configcenter.service.PageLayoutService;
import com.tormeria.healthgame.server.ct.configcenter.service.PageRegistryService;
import com.tormeria.healthgame.server.ct.configcenter.service.ServicePageConfigService;
import com.tormeria.healthgame.server.ct.configcenter.service.ThemeProfileService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("config")
public class GameConfigController {

    @Resource
    private GameConfigService gameConfigService;
    @Resource
    private ServicePageConfigService servicePageConfigService;
    @Resource
    private AppDocumentConfigService appDocumentConfigService;
    @Resource
    private PageLayoutService pageLayoutService;
    @Resource
    private ThemeProfileService themeProfileService;
    @Resource
    private PageRegistryService pageRegistryService;

    /**
     * No tenant is passed here, so the result does not vary with the caller's tenant.
     */
    @GetMapping("categories")
    public BaseResponse<List<CategoryVO>> listCategories() {
        List<CategoryVO> list = gameConfigService.listCategories();
        return BaseResponse.success(list);
    }

    @GetMapping("games")
    public BaseResponse<List<GameItemVO>> listGames(@RequestParam(required = false) String category) {
        String tenantId = AuthContext.getTenantId();
        List<GameItemVO> list = gameConfigService.listGamesByCategory(tenantId, category);
        return BaseResponse.success(list);
    }

    @GetMapping("game")
    public BaseResponse<Map<String, Object>> getGameConfig(@RequestParam String gameId,
                                                            @RequestParam(required = false) String version) {
        String tenantId = AuthContext.getTenantId();
        Map<String, Object> config = gameConfigService.getGameConfig(tenantId, gameId, version);
        return BaseResponse.success(config);
    }

    @GetMapping("service-page")
    public BaseResponse<ServicePageConfigVO> getServicePageConfig() {
        String tenantId = AuthContext.getTenantId();
        ServicePageConfigVO vo = servicePageConfigService.getConfig(tenantId);
        return BaseResponse.success(vo);
    }

    @GetMapping("document")
    public BaseResponse<AppDocumentVO> getDocument(@RequestParam String type) {
        String tenantId = AuthContext.getTenantId();
        AppDocumentVO vo = appDocumentConfigService.getDocument(tenantId, type);
        return BaseResponse.success(vo);
    }

    @GetMapping("page-layout")
    public BaseResponse<PageLayoutConfigVO> getPageLayout(@RequestParam String pageCode) {
        String tenantId = AuthContext.getTenantId();
        PageLayoutConfigVO vo = pageLayoutService.getActiveLayout(tenantId, pageCode);
        return BaseResponse.success(vo);
    }

    @GetMapping("page-layout/preview")
    public BaseResponse<PageLayoutConfigVO> getPageLayoutPreview(@RequestParam String token) {
        PageLayoutConfigVO vo = pageLayoutService.getByPreviewToken(token);
        return BaseResponse.success(vo);
    }

    @GetMapping("theme")
    public BaseResponse<Map<String, Object>> getTheme(@RequestParam(required = false) String mode) {
        String tenantId = AuthContext.getTenantId();
        Map<String, Object> all = themeProfileService.getThemes(tenantId);
        // With no mode or a blank one, the full map of every mode is returned. Otherwise only that
        // mode's entry is returned, keyed by the trimmed name, e.g. mode=" dark " yields a map
        // with the single key dark.
        if (mode == null || mode.trim().isEmpty()) {
            return BaseResponse.success(all);
        }
        String m = mode.trim();
        // An unknown mode is not rejected. It yields a one-entry map whose value is null, which
        // HashMap allows.
        Object value = all.get(m);
        Map<String, Object> single = new HashMap<>();
        single.put(m, value);
        return BaseResponse.success(single);
    }

    /**
     * 已启用页面的扁平字典。
     */
    @GetMapping("page-dict")
    public BaseResponse<List<PageDictItemVO>> getPageDict() {
        // Like listCategories, this passes no tenant, so the result does not depend on the
        // caller's tenant.
        return BaseResponse.success(pageRegistryService.listEnabled());
    }

}
