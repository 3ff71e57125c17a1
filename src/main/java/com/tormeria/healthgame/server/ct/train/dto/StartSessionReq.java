package com.tormeria.healthgame.server.ct.train.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 开始训练会话请求
 */
@Data
public class StartSessionReq {

    /**
     * 游戏ID
     */
    @NotBlank(message = "gameId不能为空")
    private String gameId;

    /**
     * 关卡ID
     */
    @NotBlank(message = "levelId不能为空")
    private String levelId;

    /**
     * 训练方案ID
     */
    private String planId;
}
