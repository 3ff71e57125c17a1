/*
 * Returns the request's current difficulty and difficulty extension unchanged, with no reasons,
 * and ignores the game and category. AdaptiveServiceImpl uses it for every category other than
 * COGNITIVE and as its fallback.
 */
package com.tormeria.healthgame.server.ct.adaptive.service.impl;

import com.tormeria.healthgame.server.ct.adaptive.model.AdaptiveResult;
import com.tormeria.healthgame.server.ct.adaptive.service.AdaptiveStrategy;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;

import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class NoOpAdaptiveStrategy implements AdaptiveStrategy {

    @Override
    public AdaptiveResult compute(String gameId, String category, EndSessionReq req) {
        return new AdaptiveResult(req.getCurrentDifficulty(), Collections.emptyList(), req.getDifficultyExtension());
    }
}
