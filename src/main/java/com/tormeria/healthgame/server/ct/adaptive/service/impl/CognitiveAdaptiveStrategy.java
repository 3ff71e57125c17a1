/*
 * Nudges a cognitive game's difficulty based on one session's stats. Starting values come from the
 * request, with missing ones defaulting to 0.5, and are clamped to [0.1, 0.9]. Accuracy, median
 * reaction time and hint rate each shift speed, assist or load by one 0.1 step. Every shift adds a
 * reason code, and the results are clamped again.
 */
package com.tormeria.healthgame.server.ct.adaptive.service.impl;

import com.tormeria.healthgame.server.ct.adaptive.model.AdaptiveResult;
import com.tormeria.healthgame.server.ct.adaptive.model.Difficulty;
import com.tormeria.healthgame.server.ct.adaptive.model.SessionStats;
import com.tormeria.healthgame.server.ct.adaptive.service.AdaptiveStrategy;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CognitiveAdaptiveStrategy implements AdaptiveStrategy {

    private static final double STEP = 0.1;
    private static final double MIN_VAL = 0.1;
    private static final double MAX_VAL = 0.9;

    @Override
    public AdaptiveResult compute(String gameId, String category, EndSessionReq req) {
        SessionStats stats = req.getStats();
        Difficulty currentDifficulty = req.getCurrentDifficulty();

        // Without stats or a current difficulty there is nothing to adapt, so the request's
        // difficulty and extension are returned as they are.
        if (stats == null || currentDifficulty == null) {
            return noOp(req);
        }

        List<String> reasons = new ArrayList<>();

        // Clamping the inputs first makes each step start from an in-range value; for example, a
        // stored speed of 1.4 becomes 0.9 before any step.
        double speed = clamp(currentDifficulty.getSpeed() != null ? currentDifficulty.getSpeed() : 0.5, MIN_VAL, MAX_VAL);
        double accuracy = clamp(currentDifficulty.getAccuracy() != null ? currentDifficulty.getAccuracy() : 0.5, MIN_VAL, MAX_VAL);
        double assist = clamp(currentDifficulty.getAssist() != null ? currentDifficulty.getAssist() : 0.5, MIN_VAL, MAX_VAL);
        // Safety is never stepped or clamped; it passes through as given, or as 0.5 if missing.
        double safety = currentDifficulty.getSafety() != null ? currentDifficulty.getSafety() : 0.5;
        double load = clamp(currentDifficulty.getLoad() != null ? currentDifficulty.getLoad() : 0.5, MIN_VAL, MAX_VAL);

        // Only the 0.85 threshold is inclusive; an acc of exactly 0.60 changes nothing, and
        // neither does a median RT of exactly 500 or 2000 ms.
        if (stats.getAcc() != null && stats.getAcc() >= 0.85) {
            speed += STEP;
            reasons.add("acc_high_increase_speed");
        } else if (stats.getAcc() != null && stats.getAcc() < 0.60) {
            speed -= STEP;
            assist += STEP;
            reasons.add("acc_low_decrease_speed_increase_assist");
        }

        if (stats.getMedianRtMs() != null && stats.getMedianRtMs() < 500) {
            load += STEP;
            reasons.add("fast_rt_increase_load");
        } else if (stats.getMedianRtMs() != null && stats.getMedianRtMs() > 2000) {
            load -= STEP;
            reasons.add("slow_rt_decrease_load");
        }

        // This can cancel the low-accuracy assist increase: with acc 0.5 and hint rate 0.4, assist
        // goes 0.5 + 0.1 - 0.1 = 0.5.
        if (stats.getHintRate() != null && stats.getHintRate() > 0.3) {
            assist -= STEP;
            reasons.add("high_hint_decrease_assist");
        }

        // The final clamp caps overshoot; for example, speed 0.9 with acc 0.9 becomes 1.0 and is
        // cut back to 0.9.
        speed = clamp(speed, MIN_VAL, MAX_VAL);
        accuracy = clamp(accuracy, MIN_VAL, MAX_VAL);
        assist = clamp(assist, MIN_VAL, MAX_VAL);
        load = clamp(load, MIN_VAL, MAX_VAL);

        Difficulty next = new Difficulty(speed, accuracy, assist, safety, load);
        // Unlike the no-op path, an adjusted result carries no difficulty extension.
        return new AdaptiveResult(next, reasons, null);
    }

    private AdaptiveResult noOp(EndSessionReq req) {
        return new AdaptiveResult(req.getCurrentDifficulty(), Collections.emptyList(), req.getDifficultyExtension());
    }

    private static double clamp(double v, double min, double max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }
}
