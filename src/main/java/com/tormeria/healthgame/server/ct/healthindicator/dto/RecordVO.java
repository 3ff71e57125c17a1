/*
 * Response shape for one stored indicator record, with its main value as a BigDecimal and its
 * dates and times as strings.
 */
package com.tormeria.healthgame.server.ct.healthindicator.dto;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RecordVO {

    private Long id;

    private String indicatorType;

    private BigDecimal valueMain;

    private String valueExtra;

    private String recordDate;

    private String recordTime;

    private String createdAt;
}
