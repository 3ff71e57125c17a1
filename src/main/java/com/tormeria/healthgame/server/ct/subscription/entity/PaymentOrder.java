package com.tormeria.healthgame.server.ct.subscription.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 支付订单
 */
@Data
@TableName("payment_order")
public class PaymentOrder {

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
     * 订单号（唯一）
     */
    private String orderNo;

    /**
     * 套餐类型（MONTHLY / YEARLY 等）
     */
    private String planType;

    /**
     * 支付渠道（默认 WECHAT）
     */
    private String channel;

    /**
     * 状态（PENDING / PAID）
     */
    private String status;

    /**
     * 金额（元）
     */
    private BigDecimal amount;

    /**
     * 支付平台交易号
     */
    private String payTransactionId;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;
}
