/*
 * Request body for a new indicator record; only indicatorType is validated here, and every other
 * field is optional.
 */
package com.tormeria.healthgame.server.ct.healthindicator.dto;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class SubmitRecordReq {

    @NotBlank(message = "indicatorType不能为空")
    private String indicatorType;

    /**
     * A single numeric reading; systolic and diastolic carry a paired reading instead.
     */
    private BigDecimal value;

    private Integer systolic;

    private Integer diastolic;

    private String note;

    private String quality;

    private String recordDate;

    private String recordTime;
}
