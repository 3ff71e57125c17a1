/*
 * Routes difficulty computation to a per-category strategy. At startup it fills an enum-keyed map.
 * On each call it asks the config loader for the game's category string, converts it to a
 * GameCategory, and hands the request to the mapped strategy. Only COGNITIVE is mapped to a
 * strategy that adjusts anything; the other mapped categories get the no-op strategy, which echoes
 * the current difficulty back.
 */
package com.tormeria.healthgame.server.ct.adaptive.service.impl;

import com.tormeria.healthgame.server.ct.adaptive.model.AdaptiveResult;
import com.tormeria.healthgame.server.ct.adaptive.service.AdaptiveService;
import com.tormeria.healthgame.server.ct.adaptive.service.AdaptiveStrategy;
import com.tormeria.healthgame.server.ct.configcenter.model.GameCategory;
import com.tormeria.healthgame.server.ct.configcenter.util.ConfigLoader;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AdaptiveServiceImpl implements AdaptiveService {

    @Resource
    private ConfigLoader configLoader;

    @Resource
    private CognitiveAdaptiveStrategy cognitiveAdaptiveStrategy;

    @Resource
    private NoOpAdaptiveStrategy noOpAdaptiveStrategy;

    /**
     * Filled once by init and only read by computeNext afterwards.
     */
    private Map<GameCategory, AdaptiveStrategy> strategyMap;

    @PostConstruct
    public void init() {
        strategyMap = new EnumMap<>(GameCategory.class);
        strategyMap.put(GameCategory.COGNITIVE, cognitiveAdaptiveStrategy);
        strategyMap.put(GameCategory.MOTOR, noOpAdaptiveStrategy);
        strategyMap.put(GameCategory.SPEECH, noOpAdaptiveStrategy);
        strategyMap.put(GameCategory.PSYCHOLOGY, noOpAdaptiveStrategy);
        strategyMap.put(GameCategory.UNKNOWN, noOpAdaptiveStrategy);
    }

    @Override
    public AdaptiveResult computeNext(String tenantId, String gameId, EndSessionReq req) {
        // The category is always looked up for config version "1.0.0", whatever the request
        // carries.
        String categoryStr = configLoader.getGameCategory(tenantId, gameId, "1.0.0");
        GameCategory category = GameCategory.from(categoryStr);
        // Any category without a map entry falls back to the no-op strategy rather than failing.
        AdaptiveStrategy strategy = strategyMap.getOrDefault(category, noOpAdaptiveStrategy);
        // The strategy receives the raw category string, not the converted enum.
        return strategy.compute(gameId, categoryStr, req);
    }
}
