package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;

/**
 * 成就规则求值器扩展 SPI（与 {@link com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext} 配合）
 */
public interface AchievementRuleEvaluator {

    /** 规则类型，如 TIME_RANGE_HOUR */
    String getRuleType();

    /**
     * @param ctx 已填充的评估上下文
     * @return 是否满足规则条件
     */
    boolean evaluate(AchievementEvaluateContext ctx);
}
