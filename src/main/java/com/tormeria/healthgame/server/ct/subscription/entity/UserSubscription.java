package com.tormeria.healthgame.server.ct.subscription.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 用户订阅
 */
@Data
@TableName("user_subscription")
public class UserSubscription {

    /**
     * 主键（IdUtil.nextId()，插入前赋值）
     */
    @TableId
    private String id;

    /**
     * 租户ID
     */
    private String tenantId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 套餐类型
     */
    private String planType;

    /**
     * 状态（1-有效）
     */
    private Integer status;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 开通订单ID（payment_order.id）
     */
    private String orderId;

    /**
     * 金额（元）
     */
    private BigDecimal amount;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;
}
