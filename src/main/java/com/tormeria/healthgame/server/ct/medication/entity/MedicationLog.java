package com.tormeria.healthgame.server.ct.medication.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 用药打卡记录
 */
@Data
@TableName("medication_log")
public class MedicationLog {

    /**
     * 自增主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 租户ID
     */
    private String tenantId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用药计划ID（medication.id）
     */
    private Long medicationId;

    /**
     * 打卡日期（按天）
     */
    private Date logDate;

    /**
     * 时段（如 08:00）
     */
    private String timeSlot;

    /**
     * 动作（taken / skipped）
     */
    private String action;

    /**
     * 打卡时间
     */
    private Date actionTime;

    /**
     * 备注
     */
    private String note;

    /**
     * 创建时间
     */
    private Date createdAt;
}
