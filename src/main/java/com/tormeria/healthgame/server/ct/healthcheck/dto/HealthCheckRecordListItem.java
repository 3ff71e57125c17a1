/*
 * Holds the summary fields of one health check record, a subset of HealthCheckRecordDetailResp.
 * Lombok generates accessors, equals, hashCode and both constructors, the all-args one in field
 * order.
 */
package com.tormeria.healthgame.server.ct.healthcheck.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HealthCheckRecordListItem {
    private String recordId;
    private String checkTypeId;
    private String checkTypeName;
    private Integer totalScore;
    private Integer maxScore;
    private String resultLevel;
    private String summary;
    private Date createdAt;
}
