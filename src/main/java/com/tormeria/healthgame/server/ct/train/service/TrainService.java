/*
 * Contract for training sessions: start a session, submit event batches, end it, and read reports
 * and home-page summaries. Session operations take the tenant and the acting user. The two
 * home-page methods take a current user and a separate target user, so the user whose data is
 * returned can differ from the caller.
 */
package com.tormeria.healthgame.server.ct.train.service;

import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionResp;
import com.tormeria.healthgame.server.ct.train.dto.EventBatchReq;
import com.tormeria.healthgame.server.ct.train.dto.EventBatchResp;
import com.tormeria.healthgame.server.ct.train.dto.StartSessionReq;
import com.tormeria.healthgame.server.ct.train.dto.StartSessionResp;
import com.tormeria.healthgame.server.ct.train.dto.TrainReportResp;

import java.util.Map;

/**
 * 训练服务：开始/结束场次、事件提交、报告与首页数据
 */
public interface TrainService {

    StartSessionResp startSession(String tenantId, String userId, StartSessionReq req);

    EventBatchResp submitEvents(String tenantId, String userId, EventBatchReq req);

    EndSessionResp endSession(String tenantId, String userId, EndSessionReq req);

    TrainReportResp getReport(String tenantId, String userId, Integer limit);

    /** 首页训练入口数据 */
    Map<String, Object> getHomeEntry(String tenantId, String currentUserId, String targetUserId);
    /** 首页本周趋势数据 */
    Map<String, Object> getHomeWeekTrend(String tenantId, String currentUserId, String targetUserId);
}
