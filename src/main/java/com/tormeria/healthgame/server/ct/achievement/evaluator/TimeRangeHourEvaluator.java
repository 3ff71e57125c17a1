/*
 * Checks whether the hour of the context's end time falls in the half-open range [startHour,
 * endHour) from the rule params. When start is greater than end, the range wraps past midnight.
 * Missing inputs or bad JSON give false.
 */
package com.tormeria.healthgame.server.ct.achievement.evaluator;

import com.tormeria.healthgame.server.ct.achievement.dto.AchievementEvaluateContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * TIME_RANGE_HOUR：结束时刻落在 [startHour, endHour) 小时区间内（startHour > endHour 时按跨午夜处理）
 */
@Component
public class TimeRangeHourEvaluator implements AchievementRuleEvaluator {

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public String getRuleType() {
        return "TIME_RANGE_HOUR";
    }

    @Override
    public boolean evaluate(AchievementEvaluateContext ctx) {
        if (ctx == null || ctx.getEndTime() == null || ctx.getRule() == null
                || ctx.getRule().getRuleParams() == null) {
            return false;
        }
        try {
            JsonNode n = objectMapper.readTree(ctx.getRule().getRuleParams());
            // The defaults are 0 and 23, so params without hours accept hours 0 to 22 but never
            // hour 23.
            int start = n.has("startHour") ? n.get("startHour").asInt(0) : 0;
            int end = n.has("endHour") ? n.get("endHour").asInt(23) : 23;
            // Calendar.getInstance uses the JVM default time zone, so the hour depends on the
            // server's zone setting.
            Calendar cal = Calendar.getInstance();
            cal.setTime(ctx.getEndTime());
            int h = cal.get(Calendar.HOUR_OF_DAY);
            // When start equals end, no hour passes, because the check becomes h >= s and h < s.
            if (start <= end) {
                return h >= start && h < end;
            }
            // For a wrapped range of start 22 and end 6, hour 23 passes, hour 5 passes and hour 6
            // fails.
            return h >= start || h < end;
        } catch (Exception e) {
            return false;
        }
    }
}
