package com.tormeria.healthgame.server.ct.family.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * family_invite_code实体：家庭邀请码
 */
@Data
@TableName("family_invite_code")
public class FamilyInviteCode {

    /**
     * 自增主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 租户 ID
     */
    private String tenantId;

    /**
     * 邀请码所有者（家庭创建人）
     */
    private String ownerUserId;

    /**
     * 6 位数字邀请码
     */
    private String code;

    /**
     * 过期时间
     */
    private Date expiresAt;

    /**
     * 成功绑定次数
     */
    private Integer useCount;

    /**
     * 创建时间
     */
    private Date createdAt;
}
