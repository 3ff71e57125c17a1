/*
 * Request body for creating a medication; Bean Validation requires a non-blank name, dosage and
 * frequency, while every other field has no constraint and may arrive null.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CreateMedicationReq {

    @NotBlank(message = "药品名称不能为空")
    private String name;

    private String spec;

    @NotBlank(message = "单次用量不能为空")
    private String dosage;

    @NotBlank(message = "频次不能为空")
    private String frequency;

    private String frequencyDetail;

    /**
     * May be null or empty; no size or element check applies.
     */
    private List<String> timeSlots;

    private String startDate;

    private String endDate;

    private Boolean remindEnabled;

    private Integer remindMinutesBefore;

    private String note;

    private String drugId;
}
