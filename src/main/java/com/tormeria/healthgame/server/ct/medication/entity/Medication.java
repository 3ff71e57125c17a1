package com.tormeria.healthgame.server.ct.medication.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 用药计划
 */
@Data
@TableName("medication")
public class Medication {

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
     * 药品名称
     */
    private String name;

    /**
     * 规格
     */
    private String spec;

    /**
     * 单次用量
     */
    private String dosage;

    /**
     * 频次
     */
    private String frequency;

    /**
     * 频次说明
     */
    private String frequencyDetail;

    /**
     * 服药时段（JSON 数组，如 ["08:00","20:00"]），更新时可置空
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private String timeSlots;

    /**
     * 开始日期
     */
    private Date startDate;

    /**
     * 结束日期（空表示长期），更新时可置空
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private Date endDate;

    /**
     * 状态（1-进行中）
     */
    private Integer status;

    /**
     * 是否提醒（0-否，1-是）
     */
    private Integer remindEnabled;

    /**
     * 提前提醒分钟数（0~30）
     */
    private Integer remindMinutesBefore;

    /**
     * 备注
     */
    private String note;

    /**
     * 药品库ID（t_standard_drug.id）
     */
    private String drugId;

    /**
     * 创建时间
     */
    private Date createdAt;

    /**
     * 更新时间
     */
    private Date updatedAt;
}
