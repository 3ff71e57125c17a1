/*
 * Manages a user's training plans as TrainPlan rows, with the plan items stored as a JSON array in
 * planContent. Create and update serialize that JSON with the injected ObjectMapper, and reads
 * parse it back into RecommendPlanResp.PlanItem, the item type the recommendation service emits.
 * Read, update and delete load the plan by id and raise PLAN_NOT_FOUND unless it belongs to the
 * given tenant and user. getPlanExecution combines a plan with its sessions from
 * TrainSessionMapper and counts, per item, the sessions whose game and level match.
 */
package com.tormeria.healthgame.server.ct.train.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.common.util.IdUtil;
import com.tormeria.healthgame.server.ct.train.dto.CreatePlanReq;
import com.tormeria.healthgame.server.ct.train.dto.PlanDetailResp;
import com.tormeria.healthgame.server.ct.train.dto.PlanExecutionResp;
import com.tormeria.healthgame.server.ct.train.dto.PlanItemProgressResp;
import com.tormeria.healthgame.server.ct.train.dto.PlanSessionItemResp;
import com.tormeria.healthgame.server.ct.train.dto.RecommendPlanResp;
import com.tormeria.healthgame.server.ct.train.dto.UpdatePlanReq;
import com.tormeria.healthgame.server.ct.train.entity.TrainPlan;
import com.tormeria.healthgame.server.ct.train.entity.TrainSession;
import com.tormeria.healthgame.server.ct.train.mapper.TrainPlanMapper;
import com.tormeria.healthgame.server.ct.train.mapper.TrainSessionMapper;
import com.tormeria.healthgame.server.ct.train.service.TrainPlanService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TrainPlanServiceImpl implements TrainPlanService {

    /**
     * Status given to every newly created plan; updatePlan can replace it with whatever status the
     * request carries.
     */
    private static final int STATUS_ACTIVE = 1;
    @Resource
    private TrainPlanMapper trainPlanMapper;
    @Resource
    private TrainSessionMapper trainSessionMapper;
    @Resource
    private ObjectMapper objectMapper;

    @Override
    public String createPlan(String tenantId, String userId, CreatePlanReq req) {
        // Items are serialized first, so a serialization failure becomes BAD_REQUEST before any
        // row is inserted.
        String planContentJson;
        try {
            planContentJson = objectMapper.writeValueAsString(req.getItems());
        } catch (Exception e) {
            throw new BizException(ErrorCode.BAD_REQUEST);
        }
        TrainPlan plan = new TrainPlan();
        plan.setId(IdUtil.nextId());
        plan.setTenantId(tenantId);
        plan.setUserId(userId);
        plan.setName(req.getName());
        plan.setSourceType(req.getSourceType() != null ? req.getSourceType() : "MANUAL");
        plan.setSourceRef(req.getSourceRef());
        plan.setPlanContent(planContentJson);
        plan.setStatus(STATUS_ACTIVE);
        Date start = new Date();
        plan.setStartTime(start);
        // endTime is set only for a positive duration, as start plus that many weeks. For example,
        // 4 weeks ends exactly 28 days after creation. Otherwise endTime stays unset.
        if (req.getDurationWeeks() != null && req.getDurationWeeks() > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            cal.add(Calendar.WEEK_OF_YEAR, req.getDurationWeeks());
            plan.setEndTime(cal.getTime());
        }
        plan.setCreateTime(new Date());
        plan.setUpdateTime(new Date());
        trainPlanMapper.insert(plan);
        // The id comes from IdUtil before the insert, so it can be returned without reading back a
        // database-generated key.
        return plan.getId();
    }

    @Override
    public List<PlanDetailResp> listMyPlans(String tenantId, String userId) {
        List<TrainPlan> list = trainPlanMapper.selectByTenantAndUser(tenantId, userId);
        List<PlanDetailResp> result = new ArrayList<>();
        for (TrainPlan p : list) {
            result.add(toDetailResp(p));
        }
        return result;
    }

    @Override
    public PlanDetailResp getPlanDetail(String tenantId, String userId, String planId) {
        TrainPlan plan = trainPlanMapper.selectById(planId);
        // A plan owned by another tenant or user raises the same error as a missing one, so
        // callers cannot tell the two cases apart.
        if (plan == null || !plan.getTenantId().equals(tenantId) || !plan.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.PLAN_NOT_FOUND);
        }
        return toDetailResp(plan);
    }

    @Override
    public PlanExecutionResp getPlanExecution(String tenantId, String userId, String planId) {
        TrainPlan plan = trainPlanMapper.selectById(planId);
        if (plan == null || !plan.getTenantId().equals(tenantId) || !plan.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.PLAN_NOT_FOUND);
        }
        // Sessions are filtered by plan, tenant and user and ordered newest start first, so the
        // sessions list in the response begins with the most recent one.
        LambdaQueryWrapper<TrainSession> q = new LambdaQueryWrapper<>();
        q.eq(TrainSession::getPlanId, planId)
                .eq(TrainSession::getTenantId, tenantId)
                .eq(TrainSession::getUserId, userId)
                .orderByDesc(TrainSession::getStartTime);
        List<TrainSession> sessionList = trainSessionMapper.selectList(q);
        List<PlanSessionItemResp> sessions = sessionList.stream()
                .map(s -> new PlanSessionItemResp(s.getSessionId(), s.getGameId(), s.getLevelId(),
                        s.getStartTime(), s.getEndTime(), s.getSummary()))
                .collect(Collectors.toList());
        List<RecommendPlanResp.PlanItem> planItems = new ArrayList<>();
        // If planContent is empty or fails to parse, planItems stays an empty list, and
        // itemProgress comes back empty instead of the call failing.
        if (plan.getPlanContent() != null && !plan.getPlanContent().isEmpty()) {
            try {
                planItems = objectMapper.readValue(plan.getPlanContent(), new TypeReference<List<RecommendPlanResp.PlanItem>>() {});
            } catch (Exception ignored) {
            }
        }
        List<PlanItemProgressResp> itemProgress = new ArrayList<>();
        for (RecommendPlanResp.PlanItem item : planItems) {
            // completed counts every session of this plan that matches the item, whether or not it
            // has ended and whatever its start date.
            int completed = (int) sessionList.stream()
                    .filter(s -> matchSessionToItem(s, item))
                    .count();
            Integer target = null;
            // target is timesPerWeek times durationWeeks, so 3 per week for 4 weeks gives 12. If
            // either value is missing or not positive, target stays null and only completed is
            // reported.
            if (item.getTimesPerWeek() != null && item.getDurationWeeks() != null && item.getTimesPerWeek() > 0 && item.getDurationWeeks() > 0) {
                target = item.getTimesPerWeek() * item.getDurationWeeks();
            }
            itemProgress.add(new PlanItemProgressResp(item.getGameId(), item.getLevelId(),
                    item.getTimesPerWeek(), item.getDurationWeeks(), target, completed));
        }
        return new PlanExecutionResp(plan.getId(), plan.getName(), sessions, itemProgress);
    }

    /**
     * Game and level must each be equal, and a null on the item matches only a null on the
     * session. So an item without a levelId never counts sessions that recorded a level.
     */
    private static boolean matchSessionToItem(TrainSession s, RecommendPlanResp.PlanItem item) {
        boolean gameMatch = (item.getGameId() == null && s.getGameId() == null) || (item.getGameId() != null && item.getGameId().equals(s.getGameId()));
        boolean levelMatch = (item.getLevelId() == null && s.getLevelId() == null) || (item.getLevelId() != null && item.getLevelId().equals(s.getLevelId()));
        return gameMatch && levelMatch;
    }

    private PlanDetailResp toDetailResp(TrainPlan p) {
        // Uses the same tolerant parse as getPlanExecution: empty or malformed JSON yields an
        // empty items list rather than an error.
        List<RecommendPlanResp.PlanItem> items = new ArrayList<>();
        if (p.getPlanContent() != null && !p.getPlanContent().isEmpty()) {
            try {
                items = objectMapper.readValue(p.getPlanContent(), new TypeReference<List<RecommendPlanResp.PlanItem>>() {});
            } catch (Exception ignored) {
            }
        }
        return new PlanDetailResp(
                p.getId(), p.getName(), p.getSourceType(), p.getSourceRef(),
                items, null,
                p.getStatus(), p.getStartTime(), p.getEndTime(), p.getCreateTime());
    }

    @Override
    public void updatePlan(String tenantId, String userId, UpdatePlanReq req) {
        TrainPlan plan = trainPlanMapper.selectById(req.getPlanId());
        if (plan == null || !plan.getTenantId().equals(tenantId) || !plan.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.PLAN_NOT_FOUND);
        }
        // Patch semantics apply: a null request field keeps the stored value, so this method
        // cannot clear name, sourceType or sourceRef.
        if (req.getName() != null) plan.setName(req.getName());
        if (req.getSourceType() != null) plan.setSourceType(req.getSourceType());
        if (req.getSourceRef() != null) plan.setSourceRef(req.getSourceRef());
        // An empty items list is treated like an absent one and keeps the stored content, so a
        // plan's items cannot be emptied through update.
        if (req.getItems() != null && !req.getItems().isEmpty()) {
            try {
                plan.setPlanContent(objectMapper.writeValueAsString(req.getItems()));
            } catch (Exception e) {
                throw new BizException(ErrorCode.BAD_REQUEST);
            }
        }
        if (req.getStatus() != null) plan.setStatus(req.getStatus());
        // A positive duration recomputes endTime from the plan's original startTime rather than
        // from now. A plan without a startTime, or a null or non-positive duration, leaves endTime
        // unchanged.
        if (req.getDurationWeeks() != null && req.getDurationWeeks() > 0 && plan.getStartTime() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(plan.getStartTime());
            cal.add(Calendar.WEEK_OF_YEAR, req.getDurationWeeks());
            plan.setEndTime(cal.getTime());
        }
        plan.setUpdateTime(new Date());
        trainPlanMapper.updateById(plan);
    }

    @Override
    public void deletePlan(String tenantId, String userId, String planId) {
        TrainPlan plan = trainPlanMapper.selectById(planId);
        if (plan == null || !plan.getTenantId().equals(tenantId) || !plan.getUserId().equals(userId)) {
            throw new BizException(ErrorCode.PLAN_NOT_FOUND);
        }
        // The plan is removed by id only after the ownership check; sessions whose planId points
        // to it are not touched here.
        trainPlanMapper.deleteById(planId);
    }
}
