package com.tormeria.healthgame.server.ct.train.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * train_session实体（训练会话）
 */
@Data
@TableName("train_session")
public class TrainSession {

    /** 主键（IdUtil 生成） */
    @TableId
    private String id;

    /** 租户ID */
    private String tenantId;

    /** 用户ID */
    private String userId;

    /** 会话业务ID（返回给客户端） */
    private String sessionId;

    /** 游戏ID */
    private String gameId;

    /** 关卡ID */
    private String levelId;

    /** 训练计划ID */
    private String planId;

    /** 开始时间 */
    private Date startTime;

    /** 结束时间（为空表示未完成） */
    private Date endTime;

    /** 会话小结 JSON */
    private String summary;

    /** 创建时间 */
    private Date createTime;

    /** 更新时间 */
    private Date updateTime;
}
