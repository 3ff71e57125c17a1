/*
 * Serves the achievement HTTP endpoints: the caller's own achievement list, reading and editing
 * achievement definitions and rules, and the report-share callback. The list, update and share
 * calls take the tenant and user from AuthContext instead of the request. The config read
 * endpoints forward their optional query filters unchanged to AchievementConfigService. Each
 * handler delegates the real work to a service and wraps the result, or nothing, in a BaseResponse
 * success.
 */
package com.tormeria.healthgame.server.ct.achievement.controller;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementDefinitionVO;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementListResp;
import com.tormeria.healthgame.server.ct.achievement.dto.AchievementRuleVO;
import com.tormeria.healthgame.server.ct.achievement.dto.UpdateAchievementDefinitionReq;
import com.tormeria.healthgame.server.ct.achievement.service.AchievementConfigService;
import com.tormeria.healthgame.server.ct.achievement.service.AchievementService;
import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 成就 Controller
 * - GET /achievement/list
 * - GET /achievement/config/definitions
 * - GET /achievement/config/rules
 * - PUT /achievement/config/definitions/{achievementId}
 * - POST /achievement/report-share
 *
 * 身份信息从 AuthContext 读取，具体业务交给 AchievementService / AchievementConfigService 处理。
 */
@RestController
@RequestMapping("achievement")
public class AchievementController {

    /*
     * 成就服务：成就列表查询、按事件尝试解锁。
     */
    @Resource
    private AchievementService achievementService;
    /**
     * Handles definition and rule configuration, while achievementService handles per-user listing
     * and unlocking.
     */
    @Resource
    private AchievementConfigService achievementConfigService;

    /**
     * 拿当前用户的成就列表（含解锁统计）。
     */
    @GetMapping("list")
    public BaseResponse<AchievementListResp> list() {
        // token 里的身份信息（租户 + 用户）
        String tenantId = AuthContext.getTenantId();
        // Both ids come from the current request's token, so the list is always built for the
        // calling user and never for a client-named one.
        String userId = AuthContext.getUserId();

        AchievementListResp resp = this.achievementService.list(tenantId, userId);
        return BaseResponse.success(resp);
    }

    @GetMapping("config/definitions")
    public BaseResponse<List<AchievementDefinitionVO>> listDefinitions(@RequestParam(required = false) String tenantId) {
        // When the query parameter is absent, tenantId is null and is passed on as null; how that
        // is treated is decided by listDefinitions.
        return BaseResponse.success(achievementConfigService.listDefinitions(tenantId));
    }

    @GetMapping("config/rules")
    public BaseResponse<List<AchievementRuleVO>> listRules(@RequestParam(required = false) String triggerEvent,
                                                           @RequestParam(required = false) String achievementId) {
        // Either filter may be null when omitted, and both are forwarded as given.
        return BaseResponse.success(achievementConfigService.listRules(triggerEvent, achievementId));
    }

    @PutMapping("config/definitions/{achievementId}")
    public BaseResponse<Void> updateDefinition(@PathVariable String achievementId,
                                               @RequestBody UpdateAchievementDefinitionReq req) {
        // The tenant comes from the caller's token rather than the request. A missing body is
        // swapped for an empty request object, so the service never receives a null request.
        achievementConfigService.updateDefinition(AuthContext.getTenantId(), achievementId, req != null ? req : new UpdateAchievementDefinitionReq());
        return BaseResponse.success();
    }

    /**
     * 报告分享回调：
     * - 服务端按 REPORT_SHARE 事件尝试解锁成就
     */
    @PostMapping("report-share")
    public BaseResponse<Void> reportShare() {
        // token 里的身份信息（租户 + 用户）
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();

        // 触发“分享报告”事件的成就解锁
        this.achievementService.tryUnlockByEvent(tenantId, userId, "REPORT_SHARE", null);
        return BaseResponse.success();
    }
}
