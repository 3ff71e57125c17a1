/*
 * Passes for any non-null context and reads neither the rule nor the params, so the rule holds
 * whenever it is evaluated with a context.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;

import org.springframework.stereotype.Component;

/**
 * 完成智能化报告生成
 */
@Component
public class ReportOnceEvaluator implements AchievementRuleEvaluator {

    @Override
    public String getRuleType() {
        return "REPORT_ONCE";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        return ctx != null;
    }
}
