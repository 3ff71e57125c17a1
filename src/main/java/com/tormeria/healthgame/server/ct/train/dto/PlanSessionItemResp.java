package com.tormeria.healthgame.server.ct.train.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 训练会话列表项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlanSessionItemResp {
    /** 会话业务ID */
    private String sessionId;
    /** 游戏ID */
    private String gameId;
    /** 关卡ID */
    private String levelId;
    /** 开始时间 */
    private Date startTime;
    /** 结束时间 */
    private Date endTime;
    /** 会话小结 JSON */
    private String summary;
}
