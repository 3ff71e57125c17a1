/*
 * Passes when the context's count of consecutive training days reaches the "days" param, which
 * defaults to 7. A null context or rule fails, and malformed params fail outright instead of
 * falling back to the default.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 连续训练达标
 */
@Component
public class StreakDaysEvaluator implements AchievementRuleEvaluator {

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public String getRuleType() {
        return "STREAK_DAYS";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        if (ctx == null || ctx.getRule() == null) {
            return false;
        }
        try {
            // The default of 7 applies when params are null, empty or lack "days", and also when
            // "days" cannot be read as an int.
            int target = 7;
            if (ctx.getRule().getRuleParams() != null && !ctx.getRule().getRuleParams().isEmpty()) {
                JsonNode n = objectMapper.readTree(ctx.getRule().getRuleParams());
                if (n.has("days")) {
                    target = n.get("days").asInt(7);
                }
            }
            return ctx.getConsecutiveTrainDays() >= target;
        } catch (Exception e) {
            // A parse error makes the whole rule fail, which differs from the days-since
            // evaluator, where the default is kept.
            return false;
        }
    }
}
