/*
 * Exposes a user's training-session lifecycle over HTTP: start a session, post batches of events,
 * end it, then read the record list and home-page summaries. Every handler reads the tenant id,
 * and the logged-in user id, from AuthContext. It hands them with the request data to TrainService
 * and wraps the result in a success response. Apart from bean validation on the three POST bodies,
 * no checks happen in this class.
 */
package com.tormeria.healthgame.server.ct.train.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionResp;
import com.tormeria.healthgame.server.ct.train.dto.EventBatchReq;
import com.tormeria.healthgame.server.ct.train.dto.EventBatchResp;
import com.tormeria.healthgame.server.ct.train.dto.StartSessionReq;
import com.tormeria.healthgame.server.ct.train.dto.StartSessionResp;
import com.tormeria.healthgame.server.ct.train.dto.TrainReportResp;
import com.tormeria.healthgame.server.ct.train.service.TrainService;

import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("train/session")
public class TrainController {

    @Resource
    private TrainService trainService;

    /**
     * 开始训练会话
     */
    @PostMapping("start")
    public BaseResponse<StartSessionResp> start(@RequestBody @Valid StartSessionReq req) {
        // The ids are taken from the auth context rather than from the request body and are passed
        // on unchanged; the same pattern repeats in every handler below.
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        StartSessionResp resp = trainService.startSession(tenantId, userId, req);
        return BaseResponse.success(resp);
    }

    /**
     * 追加训练事件（批量）
     */
    @PostMapping("event")
    public BaseResponse<EventBatchResp> event(@RequestBody @Valid EventBatchReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // Because of @Valid, a batch that fails bean validation is rejected as a whole before
        // submitEvents is ever called.
        EventBatchResp resp = trainService.submitEvents(tenantId, userId, req);
        return BaseResponse.success(resp);
    }

    /**
     * 结束训练会话
     */
    @PostMapping("end")
    public BaseResponse<EndSessionResp> end(@RequestBody @Valid EndSessionReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        EndSessionResp resp = trainService.endSession(tenantId, userId, req);
        return BaseResponse.success(resp);
    }

    /**
     * 我的训练记录
     */
    @GetMapping("list")
    public BaseResponse<TrainReportResp> reportList(@RequestParam(required = false) Integer limit) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        // limit is optional, so an omitted query parameter arrives here as null and is forwarded
        // as is; any default or cap is up to getReport.
        TrainReportResp resp = trainService.getReport(tenantId, userId, limit);
        return BaseResponse.success(resp);
    }

    /**
     * 首页入口数据；可选 userId 参数与当前登录用户一并交给服务处理。
     */
    @GetMapping("home-entry")
    public BaseResponse<Map<String, Object>> homeEntry(@RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        // The argument order must match getHomeEntry: tenant, logged-in user, then the query
        // userId, which is null when the parameter is omitted.
        Map<String, Object> data = trainService.getHomeEntry(tenantId, currentUserId, userId);
        return BaseResponse.success(data);
    }

    /**
     * 首页周训练趋势；可选 userId 参数与当前登录用户一并交给服务处理。
     */
    @GetMapping("home-week-trend")
    public BaseResponse<Map<String, Object>> homeWeekTrend(@RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        // Same argument order as home-entry: tenant, logged-in user, then the optional query
        // userId, which may be null.
        Map<String, Object> data = trainService.getHomeWeekTrend(tenantId, currentUserId, userId);
        return BaseResponse.success(data);
    }
}
