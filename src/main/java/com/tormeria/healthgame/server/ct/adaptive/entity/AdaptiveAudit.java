package com.tormeria.healthgame.server.ct.adaptive.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * adaptive_audit实体（自适应难度审计）
 */
@Data
@TableName("adaptive_audit")
public class AdaptiveAudit {

    /** 主键（IdUtil 生成） */
    @TableId
    private String id;

    /** 租户ID */
    private String tenantId;

    /** 会话业务ID */
    private String sessionId;

    /** 会话统计快照 JSON */
    private String statsSnapshot;

    /** 当前难度快照 JSON */
    private String currentDifficultySnapshot;

    /** 下一局难度快照 JSON */
    private String nextDifficultySnapshot;

    /** 调整原因快照 JSON */
    private String reasonsSnapshot;

    /** 创建时间 */
    private Date createTime;
}
