/*
 * Gathers everything one rule check needs into a single object built through Lombok's builder: the
 * caller's identity, the rule with its event payload, and counts and timestamps about the user's
 * training and health checks.
 */
package com.tormeria.healthgame.server.ct.achievement.dto;

import com.tormeria.healthgame.server.ct.achievement.entity.AchievementRule;

import java.util.Date;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * 成就规则评估上下文
 *
 * 把判断能否解锁所需的材料整理到一个对象里：
 * - 身份：tenantId / userId
 * - 对应的成就规则：rule，以及事件附带数据：payload
 * - 统计数据：trainCount / healthCheckCount / consecutiveTrainDays / levelClearCount 等
 *
 * 通过 builder 创建，参数一眼能看出来填的是什么。
 */
@Data
@Builder
public class AchievementEvaluateContext {
    private String tenantId;
    private String userId;
    private AchievementRule rule;
    private Map<String, Object> payload;
    private int trainCount;
    private int healthCheckCount;
    private Date firstTrainEndTime;
    private int consecutiveTrainDays;
    private int levelClearCount;
    private Date endTime;
    /**
     * This is boxed so it can be null when no rate is known. The int counters above instead
     * default to 0 when the builder leaves them unset.
     */
    private Double correctRate;
}
