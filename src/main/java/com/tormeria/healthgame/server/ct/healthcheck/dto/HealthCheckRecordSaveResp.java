/*
 * Carries the result of saving one health-check record: its id, check type, total score against
 * the maximum score, result level, summary text and creation time.
 */
package com.tormeria.healthgame.server.ct.healthcheck.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HealthCheckRecordSaveResp {
    /** 评估编号 */
    private String recordId;
    /** 测评类型 */
    private String checkTypeId;
    /** 总得分 */
    private Integer totalScore;
    /** 满分 */
    private Integer maxScore;
    /** 结果等级 */
    private String resultLevel;
    /** 结果摘要 */
    private String summary;
    /** 记录创建时间 */
    private Date createdAt;
}
