package com.tormeria.healthgame.server.ct.achievement.service;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementListResp;

import java.util.Map;

/**
 * 成就对外接口（C 端查询 / 手动解锁 / 事件扫描）
 */
public interface AchievementService {

    /**
     * Results are per user within one tenant.
     */
    AchievementListResp list(String tenantId, String userId);

    /**
     * Explicit unlock by achievement id, separate from the event-driven path below.
     */
    void unlock(String tenantId, String userId, String achievementId);

    /**
     * 根据事件扫描并自动解锁成就。
     *
     * @param tenantId  tenant
     * @param userId    user
     * @param eventType 事件类型
     * @param payload   事件载荷
     */
    void tryUnlockByEvent(String tenantId, String userId, String eventType, Map<String, Object> payload);
}
