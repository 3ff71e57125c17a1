package com.tormeria.healthgame.server.ct.healthindicator.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * health_indicator_record实体：健康指标记录（血压、心情、睡眠等）
 */
@Data
@TableName("health_indicator_record")
public class HealthIndicatorRecord {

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
     * 用户 ID
     */
    private String userId;

    /**
     * 指标类型（blood_pressure、mood、sleep、heart_rate、temperature、blood_oxygen、steps）
     */
    private String indicatorType;

    /**
     * 主值（血压为收缩压）
     */
    private BigDecimal valueMain;

    /**
     * 附加值（JSON，如舒张压、备注、睡眠质量）
     */
    private String valueExtra;

    /**
     * 记录日期
     */
    private Date recordDate;

    /**
     * 记录时间
     */
    private Date recordTime;

    /**
     * 创建时间
     */
    private Date createdAt;
}
