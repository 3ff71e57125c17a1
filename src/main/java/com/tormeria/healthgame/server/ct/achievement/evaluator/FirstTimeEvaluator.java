/*
 * Passes only when the context's health check count is exactly 1, so any count of 2 or more, or of
 * 0, fails.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;

import org.springframework.stereotype.Component;

/**
 * 首次体检诊断成功（累计诊断记录数为 1）
 */
@Component
public class FirstTimeEvaluator implements AchievementRuleEvaluator {

    @Override
    public String getRuleType() {
        return "FIRST_TIME";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        if (ctx == null) {
            return false;
        }
        return ctx.getHealthCheckCount() == 1;
    }
}
