/*
 * Passes when the context's correct rate, a fraction, reaches the "minCorrectRate" percentage,
 * which defaults to 100. A null context or a null rate fails, while missing params or unparsable
 * params keep the default.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 完美单局答对率达标，rule_params: {"minCorrectRate": 100}（百分比，80 表示 80%）
 */
@Component
public class PerfectSessionEvaluator implements AchievementRuleEvaluator {

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public String getRuleType() {
        return "PERFECT_SESSION";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        if (ctx == null || ctx.getCorrectRate() == null) {
            return false;
        }
        // For example, with minCorrectRate 80 and a rate of 0.8, the product 0.8*100 is compared
        // against 79.999, so small floating-point error cannot turn a pass into a fail.
        int needRate = 100;
        if (ctx.getRule() != null && ctx.getRule().getRuleParams() != null && !ctx.getRule().getRuleParams().isEmpty()) {
            try {
                JsonNode n = objectMapper.readTree(ctx.getRule().getRuleParams());
                if (n.has("minCorrectRate")) {
                    // A value that is not numeric falls back to 100 through asInt, which requires
                    // a perfect session.
                    needRate = n.get("minCorrectRate").asInt(100);
                }
            } catch (Exception ignored) {
            }
        }
        // 答对率为小数比例，换算成百分比后留少量浮点容差
        return ctx.getCorrectRate() * 100.0 >= needRate - 0.001;
    }
}
