/*
 * Carries a medication summary: a list of medication items plus today's intake counts, with Lombok
 * generating accessors, equality, toString and empty and all-fields constructors.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用药摘要视图对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MedicationSummaryVO {

    /** 用药列表 */
    private List<MedicationSummaryItem> medications;

    /** 今日用药进度 */
    private TodayProgress todayProgress;

    /**
     * The all-fields constructor takes parameters in field declaration order, so reordering fields
     * changes its signature.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class MedicationSummaryItem {
        private Long id;
        private String name;
        private String dosage;
        private String frequency;
        private String frequencyDetail;
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class TodayProgress {
        /**
         * Primitive ints default to zero, never null, when left unset.
         */
        private int total;
        private int taken;
        private int skipped;
        private int missed;
    }
}
