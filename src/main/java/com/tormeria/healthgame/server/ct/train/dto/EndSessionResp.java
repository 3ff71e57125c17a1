package com.tormeria.healthgame.server.ct.train.dto;

import com.tormeria.healthgame.server.ct.adaptive.model.Difficulty;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 结束会话响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EndSessionResp {

    /** 下一局建议使用的难度 */
    private Difficulty nextDifficulty;

    /** 变更原因 */
    private List<String> reasons;

    /** 下一局难度扩展数据 */
    private Map<String, Object> nextDifficultyExtension;
}
