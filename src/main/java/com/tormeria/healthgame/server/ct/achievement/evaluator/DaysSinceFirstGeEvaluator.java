/*
 * Passes when the whole days elapsed since the context's first training end time reach the "days"
 * param. The default is 30, and it is used when the rule, the params or the key are absent, or
 * when the JSON cannot be parsed.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 首次训练完成至当前时刻的整天数达标，rule_params: {"days": 30}
 */
@Component
public class DaysSinceFirstGeEvaluator implements AchievementRuleEvaluator {

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public String getRuleType() {
        return "DAYS_SINCE_FIRST_GE";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        if (ctx == null || ctx.getFirstTrainEndTime() == null) {
            return false;
        }
        // The default stays in effect if readTree throws, because the catch below swallows the
        // exception.
        int needDays = 30;
        if (ctx.getRule() != null && ctx.getRule().getRuleParams() != null && !ctx.getRule().getRuleParams().isEmpty()) {
            try {
                JsonNode n = objectMapper.readTree(ctx.getRule().getRuleParams());
                if (n.has("days")) {
                    needDays = n.get("days").asInt(30);
                }
            } catch (Exception ignored) {
            }
        }
        // The elapsed time is measured against the server clock at the moment of the call.
        long diff = System.currentTimeMillis() - ctx.getFirstTrainEndTime().getTime();
        // Days are fixed 86,400,000 ms blocks and integer division truncates, so 29.9 days elapsed
        // yields 29 and fails the default of 30.
        int actualDays = (int) (diff / (1000L * 60 * 60 * 24));
        return actualDays >= needDays;
    }
}
