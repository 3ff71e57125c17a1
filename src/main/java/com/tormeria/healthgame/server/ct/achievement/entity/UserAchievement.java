package com.tormeria.healthgame.server.ct.achievement.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * user_achievement实体（用户成就解锁记录）
 */
@Data
@TableName("user_achievement")
public class UserAchievement {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID */
    private String tenantId;

    /** 用户ID */
    private String userId;

    /** 成就业务ID */
    private String achievementId;

    /** 解锁时间 */
    private Date unlockedAt;

    /** 创建时间 */
    private Date createdAt;
}
