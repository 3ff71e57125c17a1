package com.tormeria.healthgame.server.ct.train.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * train_event实体（训练事件）
 */
@Data
@TableName("train_event")
public class TrainEvent {

    /** 主键（IdUtil 生成） */
    @TableId
    private String id;

    /** 租户ID */
    private String tenantId;

    /** 会话业务ID */
    private String sessionId;

    /** 客户端事件ID（租户内去重） */
    private String clientEventId;

    /** 事件类型 */
    private String eventType;

    /** 试次序号 */
    private Integer trialIndex;

    /** 客户端时间戳 */
    private Long ts;

    /** 事件数据 */
    private String payload;

    /** 难度快照 */
    private String difficultySnapshot;

    /** 创建时间 */
    private Date createTime;
}
