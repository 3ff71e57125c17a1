/*
 * Item returned by the summary endpoint: an indicator type with its main value, extra text, and
 * date and time strings.
 */
package com.tormeria.healthgame.server.ct.healthindicator.dto;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SummaryItemVO {

    private String indicatorType;

    private BigDecimal valueMain;

    private String valueExtra;

    private String recordDate;

    private String recordTime;
}
