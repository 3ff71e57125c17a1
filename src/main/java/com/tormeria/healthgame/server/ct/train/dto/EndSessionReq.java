/*
 * Request body for ending a training session: summary stats, the starting difficulty snapshot,
 * optional end boundaries and free-form extension maps.
 */
package com.tormeria.healthgame.server.ct.train.dto;

import com.tormeria.healthgame.server.ct.adaptive.model.Difficulty;
import com.tormeria.healthgame.server.ct.adaptive.model.DifficultyBoundary;
import com.tormeria.healthgame.server.ct.adaptive.model.SessionStats;

import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 结束会话请求
 */
@Data
public class EndSessionReq {

    /**
     * Rejected when null, empty or whitespace only; stats below is validated in cascade only when
     * it is non-null.
     */
    @NotBlank(message = "sessionId不能为空")
    private String sessionId;

    /** 本局汇总指标 */
    @Valid
    private SessionStats stats;

    /** 本局开局使用的难度快照 */
    private Difficulty currentDifficulty;

    /** 可选：本局结束时的难度边界 */
    private DifficultyBoundary boundaries;

    /** 结束时的扩展数据 */
    private Map<String, Object> statsExtension;

    /** 本局难度扩展数据（可选） */
    private Map<String, Object> difficultyExtension;
}
