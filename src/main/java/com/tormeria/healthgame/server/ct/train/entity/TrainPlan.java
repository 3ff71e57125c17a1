package com.tormeria.healthgame.server.ct.train.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * train_plan实体（训练计划）
 */
@Data
@TableName("train_plan")
public class TrainPlan {

    /** 主键（IdUtil 生成，即 planId） */
    @TableId
    private String id;

    /** 租户ID */
    private String tenantId;

    /** 用户ID */
    private String userId;

    /** 计划名称 */
    private String name;

    /** 来源类型（默认 MANUAL） */
    private String sourceType;

    /** 来源引用 */
    private String sourceRef;

    /** 计划条目 JSON */
    private String planContent;

    /** 状态（1-进行中，0-已结束，2-已暂停） */
    private Integer status;

    /** 开始时间 */
    private Date startTime;

    /** 结束时间 */
    private Date endTime;

    /** 创建时间 */
    private Date createTime;

    /** 更新时间 */
    private Date updateTime;
}
