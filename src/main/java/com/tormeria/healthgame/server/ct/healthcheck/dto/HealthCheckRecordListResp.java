/*
 * One page of health check record items plus paging data; total counts all matches, so 45 records
 * at pageSize 20 span 3 pages.
 */
package com.tormeria.healthgame.server.ct.healthcheck.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HealthCheckRecordListResp {
    /** 当前页记录 */
    private List<HealthCheckRecordListItem> list;
    /** 总条数 */
    private Long total;
    /** 页码（从 1 开始） */
    private Integer page;
    /** 每页条数 */
    private Integer pageSize;
}
