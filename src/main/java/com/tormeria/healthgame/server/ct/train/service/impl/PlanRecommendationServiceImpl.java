/*
 * Picks a plan template from tenant-specific rule configuration. recommend loads a JSON tree
 * through ConfigLoader, walks its rules array and returns the first rule whose condition matches
 * and whose planTemplate parses. parsePlanTemplate maps that template into response items,
 * converting each item's extra object into a Map with the injected ObjectMapper. Absent
 * configuration and no match both give a response with a null rule id and a null template.
 */
package com.tormeria.healthgame.server.ct.train.service.impl;

import com.tormeria.healthgame.server.ct.configcenter.util.ConfigLoader;
import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanReq;
import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanResp;
import com.tormeria.healthgame.server.ct.train.service.PlanRecommendationService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 计划推荐规则引擎：根据 screeningType/screeningScore/diagnosisType 匹配 rules，产出 planTemplate；无匹配返回空
 */
@Service
public class PlanRecommendationServiceImpl implements PlanRecommendationService {

    private static final Logger log = LoggerFactory.getLogger(PlanRecommendationServiceImpl.class);

    @Resource
    private ConfigLoader configLoader;
    @Resource
    private ObjectMapper objectMapper;

    @Override
    public RecommendPlanResp recommend(String tenantId, RecommendPlanReq req) {
        JsonNode root = configLoader.loadPlanRecommendationRules(tenantId);
        // A missing root, a missing rules key or a non-array rules value all produce the same
        // empty response as finding no match.
        if (root == null || !root.has("rules") || !root.get("rules").isArray()) {
            log.debug("no plan_rules config");
            return new RecommendPlanResp(null, null);
        }
        // Rules are tried in configuration order and the first usable match wins, so earlier rules
        // take priority over later overlapping ones.
        for (JsonNode rule : root.get("rules")) {
            String ruleId = rule.has("id") ? rule.get("id").asText() : null;
            JsonNode cond = rule.get("condition");
            if (cond == null) continue;
            boolean match = false;
            // The screening branch needs both type and score in the request. Once the screening
            // type matches, an out-of-range score skips the whole rule, so that rule's
            // diagnosisType is never consulted.
            if (req.getScreeningType() != null && req.getScreeningScore() != null && cond.has("screeningType")
                    && cond.get("screeningType").asText().equalsIgnoreCase(req.getScreeningType())) {
                int score = req.getScreeningScore();
                // Both bounds are optional and inclusive: with scoreMin 10 and scoreMax 20, a
                // score of 20 matches and 21 skips the rule.
                if (cond.has("scoreMin") && score < cond.get("scoreMin").asInt()) continue;
                if (cond.has("scoreMax") && score > cond.get("scoreMax").asInt()) continue;
                match = true;
            } else if (req.getDiagnosisType() != null && cond.has("diagnosisType")
                    && cond.get("diagnosisType").asText().equalsIgnoreCase(req.getDiagnosisType())) {
                match = true;
            }
            // A matching rule without a planTemplate, or one whose template fails to parse, does
            // not stop the loop, so later rules are still tried.
            if (match && rule.has("planTemplate")) {
                RecommendPlanResp.PlanTemplate template = parsePlanTemplate(rule.get("planTemplate"));
                if (template != null) {
                    return new RecommendPlanResp(ruleId, template);
                }
            }
        }
        return new RecommendPlanResp(null, null);
    }

    @SuppressWarnings("unchecked")
    private RecommendPlanResp.PlanTemplate parsePlanTemplate(JsonNode node) {
        try {
            if (node == null) return null;
            String name = node.has("name") ? node.get("name").asText() : "";
            List<RecommendPlanResp.PlanItem> items = new ArrayList<>();
            if (node.has("items") && node.get("items").isArray()) {
                for (JsonNode item : node.get("items")) {
                    RecommendPlanResp.PlanItem planItem = new RecommendPlanResp.PlanItem();
                    planItem.setGameId(item.has("gameId") ? item.get("gameId").asText() : null);
                    planItem.setLevelId(item.has("levelId") ? item.get("levelId").asText() : null);
                    // Absent numeric fields stay null rather than 0, which keeps them
                    // distinguishable from an explicit zero in the config.
                    planItem.setTimesPerWeek(item.has("timesPerWeek") ? item.get("timesPerWeek").asInt() : null);
                    planItem.setDurationWeeks(item.has("durationWeeks") ? item.get("durationWeeks").asInt() : null);
                    Map<String, Object> extra = item.has("extra") ? objectMapper.convertValue(item.get("extra"), Map.class) : null;
                    planItem.setExtra(extra);
                    items.add(planItem);
                }
            }
            return new RecommendPlanResp.PlanTemplate(name, items);
        } catch (Exception e) {
            log.warn("parsePlanTemplate failed", e);
            return null;
        }
    }
}
