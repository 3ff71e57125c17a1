package com.tormeria.healthgame.server.ct.train.dto;

import com.tormeria.healthgame.server.ct.adaptive.model.Difficulty;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 开始训练会话响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StartSessionResp {

    /**
     * 会话ID
     */
    private String sessionId;

    /**
     * 采用的难度
     */
    private Difficulty acceptedDifficulty;

    /**
     * 采用难度的扩展字段
     */
    private Map<String, Object> acceptedDifficultyExtension;
}
