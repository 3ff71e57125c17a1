package com.tormeria.healthgame.server.ct.adaptive.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.adaptive.entity.AdaptiveAudit;

/** 自适应审计记录Mapper（接口） */
public interface AdaptiveAuditMapper extends BaseMapper<AdaptiveAudit> {}
