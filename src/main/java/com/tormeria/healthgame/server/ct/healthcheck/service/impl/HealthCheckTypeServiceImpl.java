/*
 * Turns check-type rows into response objects. listEnabled maps each row from the mapper's
 * enabled-list query to a summary VO. getByCheckTypeId fetches a single type by id, returns it
 * with its dimension and question config, and throws when it is missing. Neither method writes
 * data.
 */
package com.tormeria.healthgame.server.ct.healthcheck.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckTypeDetailResp;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckTypeVO;
import com.tormeria.healthgame.server.ct.healthcheck.entity.HealthCheckType;
import com.tormeria.healthgame.server.ct.healthcheck.mapper.HealthCheckTypeMapper;
import com.tormeria.healthgame.server.ct.healthcheck.service.HealthCheckTypeService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 生命体征检测类型服务实现
 */
@Service
public class HealthCheckTypeServiceImpl implements HealthCheckTypeService {

    @Resource
    private HealthCheckTypeMapper healthCheckTypeMapper;

    @Override
    public List<HealthCheckTypeVO> listEnabled() {
        List<HealthCheckType> list = healthCheckTypeMapper.selectListEnabled();
        // A null mapper result becomes an empty list, so callers never receive null.
        if (list == null) {
            return new ArrayList<>();
        }
        // The summary VO leaves out the dimension and question config; only getByCheckTypeId
        // returns those.
        return list.stream().map(t -> new HealthCheckTypeVO(
                t.getCheckTypeId(),
                t.getName(),
                t.getBrief(),
                t.getDurationText(),
                t.getTotalScore(),
                t.getQuestionCountHint(),
                t.getPriority(),
                t.getSortOrder()
        )).collect(Collectors.toList());
    }

    @Override
    public HealthCheckTypeDetailResp getByCheckTypeId(String checkTypeId) {
        HealthCheckType t = healthCheckTypeMapper.selectByCheckTypeId(checkTypeId);
        // A missing type raises RECORD_NOT_FOUND, the same code the record service uses for
        // missing records.
        if (t == null) {
            throw new BizException(ErrorCode.RECORD_NOT_FOUND);
        }
        // The dimension and question config values are passed through as the entity holds them,
        // without parsing.
        return new HealthCheckTypeDetailResp(
                t.getCheckTypeId(),
                t.getName(),
                t.getBrief(),
                t.getDurationText(),
                t.getTotalScore(),
                t.getQuestionCountHint(),
                t.getPriority(),
                t.getSortOrder(),
                t.getDimensionConfig(),
                t.getQuestionConfig()
        );
    }
}
