/*
 * One per-category rule that turns an ended session's request into the next difficulty and its
 * reason codes.
 */
package com.tormeria.healthgame.server.ct.adaptive.service;

import com.tormeria.healthgame.server.ct.adaptive.model.AdaptiveResult;
import com.tormeria.healthgame.server.ct.train.dto.EndSessionReq;

public interface AdaptiveStrategy {

    AdaptiveResult compute(String gameId, String category, EndSessionReq req);
}
