package com.tormeria.healthgame.server.ct.user.service;

import com.tormeria.healthgame.server.ct.user.dto.PortraitVO;

/**
 * 用户画像聚合服务（仅返回数据）
 *
 */
public interface UserPortraitService {

    /**
     * 获取用户完整画像：用户信息、健康档案、训练计划、用药、治疗方案、复诊安排
     */
    PortraitVO getPortrait(String tenantId, String userId, String accountId, String phone, String nickname, String avatarUrl);
}
