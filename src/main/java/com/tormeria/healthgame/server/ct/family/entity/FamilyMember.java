package com.tormeria.healthgame.server.ct.family.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * family_member实体：家庭关联（owner 被 member 关怀）
 */
@Data
@TableName("family_member")
public class FamilyMember {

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
     * 邀请码所有者
     */
    private String ownerUserId;

    /**
     * 绑定的家庭成员
     */
    private String memberUserId;

    /**
     * 绑定时使用的邀请码
     */
    private String inviteCode;

    /**
     * 状态（active-有效，revoked-已撤销）
     */
    private String status;

    /**
     * 绑定时间
     */
    private Date bindAt;

    /**
     * 创建时间
     */
    private Date createdAt;

    /**
     * 更新时间
     */
    private Date updatedAt;
}
