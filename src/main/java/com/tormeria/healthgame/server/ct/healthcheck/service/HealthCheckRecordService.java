package com.tormeria.healthgame.server.ct.healthcheck.service;

import com.tormeria.healthgame.server.ct.healthcheck.dto.CreateHealthCheckRecordReq;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordDetailResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordListResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordSaveResp;

/**
 * 生命体征检测结果业务
 */
public interface HealthCheckRecordService {

    /**
     * 保存一次检测结果
     */
    HealthCheckRecordSaveResp save(String tenantId, String userId, CreateHealthCheckRecordReq req);

    /**
     * 分页查询某用户历史记录
     */
    HealthCheckRecordListResp list(String tenantId, String userId, String checkTypeId, Integer page, Integer pageSize);

    /**
     * 获取单条记录详情，仅限本人
     */
    HealthCheckRecordDetailResp getDetail(String tenantId, String userId, String recordId);
}
