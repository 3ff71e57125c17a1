/*
 * Assembles one user's portrait by first calling the profile service, which may insert or update
 * the profile row, and then the health check, training plan and medication services in turn. Each
 * of those last three calls sits in its own try block, so a failure there leaves its section empty
 * or null instead of failing the whole portrait. A failure in the profile step propagates. The
 * medication plan, treatment plan and follow-up plan sections are always empty lists. Timestamps
 * are formatted to the minute through a per-thread formatter.
 */
package com.tormeria.healthgame.server.ct.user.service.impl;

import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordListItem;
import com.tormeria.healthgame.server.ct.healthcheck.dto.HealthCheckRecordListResp;
import com.tormeria.healthgame.server.ct.healthcheck.service.HealthCheckRecordService;
import com.tormeria.healthgame.server.ct.medication.dto.MedicationSummaryVO;
import com.tormeria.healthgame.server.ct.medication.service.MedicationService;
import com.tormeria.healthgame.server.ct.train.dto.PlanDetailResp;
import com.tormeria.healthgame.server.ct.train.service.TrainPlanService;
import com.tormeria.healthgame.server.ct.user.dto.PortraitVO;
import com.tormeria.healthgame.server.ct.user.dto.UserProfileVO;
import com.tormeria.healthgame.server.ct.user.service.UserPortraitService;
import com.tormeria.healthgame.server.ct.user.service.UserProfileService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 用户画像聚合实现：拉取用户信息、健康档案、训练计划、用药、治疗方案、复诊（部分 stub）
 *
 */
@Service
public class UserPortraitServiceImpl implements UserPortraitService {

    /**
     * Page size for the health check query. Only page 1 is requested, so records beyond that page
     * never reach the portrait.
     */
    private static final int RECENT_HEALTH_CHECK_SIZE = 10;
    // SimpleDateFormat 非线程安全，每个线程各持一份
    private static final ThreadLocal<SimpleDateFormat> SDF = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm"));

    @Resource
    private UserProfileService userProfileService;
    @Resource
    private HealthCheckRecordService healthCheckRecordService;
    @Resource
    private TrainPlanService trainPlanService;
    @Resource
    private MedicationService medicationService;

    @Override
    public PortraitVO getPortrait(String tenantId, String userId, String accountId, String phone, String nickname, String avatarUrl) {
        // 1. 基础信息：用户 + 完善信息（无则自动创建）
        UserProfileVO userInfo = userProfileService.getOrCreate(tenantId, userId, accountId, phone, nickname, avatarUrl);

        // 2. 健康档案：近期健康问卷
        List<PortraitVO.HealthArchiveItem> healthArchive = new ArrayList<>();
        // If an exception occurs midway through the loop, the items already added stay in the
        // archive.
        try {
            HealthCheckRecordListResp listResp = healthCheckRecordService.list(tenantId, userId, null, 1, RECENT_HEALTH_CHECK_SIZE);
            // A null list leaves the archive empty rather than throwing.
            if (listResp.getList() != null) {
                for (HealthCheckRecordListItem item : listResp.getList()) {
                    // Each record maps field for field. A null creation time stays null; otherwise
                    // it becomes a string without seconds.
                    healthArchive.add(new PortraitVO.HealthArchiveItem(
                            item.getRecordId(),
                            item.getCheckTypeId(),
                            item.getCheckTypeName(),
                            item.getTotalScore(),
                            item.getMaxScore(),
                            item.getResultLevel(),
                            item.getSummary(),
                            item.getCreatedAt() != null ? SDF.get().format(item.getCreatedAt()) : null
                    ));
                }
            }
        } catch (Exception ignored) {
            // 无档案或异常时忽略
        }

        // 3. 训练计划：当前/最近计划摘要（正在执行或已结束）
        PortraitVO.TrainPlanSummary trainPlan = null;
        // Any exception in this block leaves the training summary null.
        try {
            // Only the first element of the returned list is summarised, so which plan appears
            // depends on the order the training service returns.
            List<PlanDetailResp> plans = trainPlanService.listMyPlans(tenantId, userId);
            if (plans != null && !plans.isEmpty()) {
                PlanDetailResp first = plans.get(0);
                // Status codes map 1 to 进行中, 0 to 已结束 and 2 to 已暂停. Null or any other code, such
                // as 3, gives an empty string, while the raw code is still passed through.
                String statusText = first.getStatus() == null ? "" : (first.getStatus() == 1 ? "进行中" : (first.getStatus() == 0 ? "已结束" : (first.getStatus() == 2 ? "已暂停" : "")));
                trainPlan = new PortraitVO.TrainPlanSummary(
                        first.getPlanId(),
                        first.getName(),
                        first.getStatus(),
                        statusText,
                        first.getStartTime() != null ? SDF.get().format(first.getStartTime()) : null,
                        first.getEndTime() != null ? SDF.get().format(first.getEndTime()) : null
                );
            }
        } catch (Exception ignored) {
        }

        // 4. 用药：用药汇总
        MedicationSummaryVO medicationSummary = null;
        try {
            // A failure here leaves medicationSummary null, so consumers must handle a missing
            // summary.
            medicationSummary = medicationService.getSummary(tenantId, userId, null);
        } catch (Exception ignored) {
            // 无方案或异常时忽略
        }
        // Medication data reaches the portrait only through the summary; this plan list is always
        // empty.
        List<Object> medicationPlan = Collections.emptyList();
        // 5–7. 治疗方案 / 复诊安排：当前返回空
        List<Object> treatmentPlan = Collections.emptyList();
        List<Object> followupPlan = Collections.emptyList();

        // All seven sections are set even when empty or null, so the result's shape does not
        // depend on which calls failed.
        return PortraitVO.builder()
                .userInfo(userInfo)
                .healthArchive(healthArchive)
                .trainPlan(trainPlan)
                .medicationPlan(medicationPlan)
                .medicationSummary(medicationSummary)
                .treatmentPlan(treatmentPlan)
                .followupPlan(followupPlan)
                .build();
    }
}
