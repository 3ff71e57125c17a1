package com.tormeria.healthgame.server.ct.healthcheck.service;

import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckTypeDetailResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckTypeVO;

import java.util.List;

/**
 * 生命体征检测类型业务
 */
public interface HealthCheckTypeService {

    /**
     * 获取启用的检测类型列表
     */
    List<HealthCheckTypeVO> listEnabled();

    /**
     * 获取类型详情（含维度/题目配置）
     */
    HealthCheckTypeDetailResp getByCheckTypeId(String checkTypeId);
}
