package com.tormeria.healthgame.server.ct.healthcheck.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * health_check_record实体：生命体征检测（健康问卷）结果
 */
@Data
@TableName("health_check_record")
public class HealthCheckRecord {

    /**
     * 自增主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 业务记录编号（rec_ 前缀）
     */
    private String recordId;

    /**
     * 租户 ID
     */
    private String tenantId;

    /**
     * 用户 ID
     */
    private String userId;

    /**
     * 测评类型编号
     */
    private String checkTypeId;

    /**
     * 总得分
     */
    private Integer totalScore;

    /**
     * 满分
     */
    private Integer maxScore;

    /**
     * 结果等级
     */
    private String resultLevel;

    /**
     * 结果摘要
     */
    private String summary;

    /**
     * 作答耗时（秒）
     */
    private Integer durationSec;

    /**
     * 维度得分（JSON）
     */
    private String dimensionScores;

    /**
     * 作答明细（JSON）
     */
    private String answers;

    /**
     * 跳过的题目编号（JSON）
     */
    private String skippedQuestionIds;

    /**
     * 创建时间
     */
    private Date createdAt;
}
