/*
 * Aggregate returned by the portrait endpoint, bundling the profile, health archive entries, a
 * training plan summary, a medication summary and three untyped plan lists. Lombok generates
 * accessors, equals/hashCode, toString, a builder and both constructors.
 */
package com.tormeria.healthgame.server.ct.user.dto;

import com.tormeria.healthgame.server.ct.medication.dto.MedicationSummaryVO;

import java.util.List;

/**
 * 用户画像聚合结果。
 */
@lombok.Data
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
@lombok.Builder
public class PortraitVO {

    private UserProfileVO userInfo;
    private List<HealthArchiveItem> healthArchive;
    private TrainPlanSummary trainPlan;
    /**
     * Typed as List<Object>, so callers get no fixed element type for these plan lists.
     */
    private List<Object> medicationPlan;
    private MedicationSummaryVO medicationSummary;
    private List<Object> treatmentPlan;
    private List<Object> followupPlan;

    @lombok.Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    public static class HealthArchiveItem {
        private String recordId;
        private String checkTypeId;
        private String checkTypeName;
        /**
         * Boxed Integer, so a score can be null rather than defaulting to zero.
         */
        private Integer totalScore;
        private Integer maxScore;
        private String resultLevel;
        private String summary;
        /**
         * Timestamps in these nested types are kept as String, not date types.
         */
        private String createdAt;
    }

    @lombok.Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    public static class TrainPlanSummary {
        private String planId;
        private String name;
        private Integer status;
        private String statusText;
        private String startTime;
        private String endTime;
    }

}
