/*
 * Per-game, per-level progress entry in a plan's progress view.
 */
package com.tormeria.healthgame.server.ct.train.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 计划项目聚合进度（进度视图）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlanItemProgressResp {
    private String gameId;
    private String levelId;
    /**
     * These counts are boxed Integers, so they stay null when unset rather than defaulting to
     * zero.
     */
    private Integer timesPerWeek;
    private Integer durationWeeks;
    private Integer targetTimes;
    private Integer completedCount;
}
