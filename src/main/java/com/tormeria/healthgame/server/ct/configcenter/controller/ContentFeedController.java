/*
 * Serves client content endpoints under content. The list endpoint delegates to ContentFeedService
 * for the caller's tenant, while the detail endpoint builds its response locally from the
 * requested id without calling any service.
 */
package com.tormeria.healthgame.server.ct.configcenter.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.ContentFeedItemVO;
import com.tormeria.healthgame.server.ct.configcenter.service.ContentFeedService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("content")
public class ContentFeedController {

    @Resource
    private ContentFeedService contentFeedService;

    @GetMapping("list")
    public BaseResponse<Map<String, Object>> list(@RequestParam String source,
                                                  @RequestParam(required = false, defaultValue = "10") Integer limit) {
        String tenantId = AuthContext.getTenantId();
        // The defaultValue already covers a missing parameter, so this null check only matters for
        // direct calls. The size is not range-checked, so zero or negative limits reach the
        // service unchanged.
        int size = limit == null ? 10 : limit;
        List<ContentFeedItemVO> items = contentFeedService.list(tenantId, source, size);
        Map<String, Object> data = new HashMap<>();
        // Items are wrapped under a list key rather than returned as a bare array.
        data.put("list", items);
        return BaseResponse.success(data);
    }

    @GetMapping("detail")
    public BaseResponse<Map<String, Object>> detail(@RequestParam String contentId) {
        // Echoes contentId into id and body with fixed title text and performs no lookup, so any
        // id succeeds.
        Map<String, Object> data = new HashMap<>();
        data.put("id", contentId);
        data.put("title", "内容详情");
        data.put("body", "此为占位正文，后续可对接 CMS。contentId=" + contentId);
        return BaseResponse.success(data);
    }
}
