/*
 * Serves the health-check type dictionary under health-check/types: a list of the types the
 * service reports as enabled, and the detail of one type by its id. Unlike the record controller,
 * it reads nothing from AuthContext, so neither call passes a tenant or user.
 */
package com.tormeria.healthgame.server.ct.healthcheck.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckTypeDetailResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckTypeVO;
import com.tormeria.healthgame.server.ct.healthcheck.service.HealthCheckTypeService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 体检类型字典 Controller
 */
@RestController
@RequestMapping("health-check/types")
public class HealthCheckTypeController {

    @Resource
    private HealthCheckTypeService healthCheckTypeService;

    /**
     * 获取体检类型列表
     */
    @GetMapping
    public BaseResponse<List<HealthCheckTypeVO>> list() {
        List<HealthCheckTypeVO> list = healthCheckTypeService.listEnabled();
        return BaseResponse.success(list);
    }

    /**
     * 获取体检类型详情
     */
    @GetMapping("{checkTypeId}")
    public BaseResponse<HealthCheckTypeDetailResp> detail(@PathVariable String checkTypeId) {
        // checkTypeId is taken straight from the path, and the service result is wrapped without
        // change.
        HealthCheckTypeDetailResp resp = healthCheckTypeService.getByCheckTypeId(checkTypeId);
        return BaseResponse.success(resp);
    }
}
