/*
 * Decides a COUNT_GE rule by parsing the rule's JSON params, reading one of three counters from
 * the context according to "target", and passing when that counter is at least "value". A null
 * context, a null rule, null params, an unknown target or a parse failure all give false instead
 * of an exception.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 总次数达标（诊断次数、训练次数、关卡总和等），rule_params: {"target": "health_check_count", "value": 10}
 */
@Component
public class CountGeEvaluator implements AchievementRuleEvaluator {

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public String getRuleType() {
        return "COUNT_GE";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        if (ctx == null || ctx.getRule() == null || ctx.getRule().getRuleParams() == null) {
            return false;
        }
        try {
            JsonNode n = objectMapper.readTree(ctx.getRule().getRuleParams());
            // A missing target becomes the empty string, which matches no case, so the result is
            // false.
            String target = n.has("target") ? n.get("target").asText() : "";
            // A missing "value", or one Jackson cannot read as an int, gives a threshold of 0. For
            // example, {"target":"train_count"} with a trainCount of 0 evaluates 0 >= 0 and
            // passes.
            int threshold = n.has("value") ? n.get("value").asInt(0) : 0;
            int actual;
            switch (target) {
                case "health_check_count":
                    actual = ctx.getHealthCheckCount();
                    break;
                case "train_count":
                    actual = ctx.getTrainCount();
                    break;
                case "level_clear_count":
                    actual = ctx.getLevelClearCount();
                    break;
                default:
                    // Only the three listed target names are recognised, so any other name fails
                    // the rule without an error.
                    return false;
            }
            return actual >= threshold;
        } catch (Exception e) {
            // Malformed JSON in the rule params ends here, and the rule counts as not met.
            return false;
        }
    }
}
