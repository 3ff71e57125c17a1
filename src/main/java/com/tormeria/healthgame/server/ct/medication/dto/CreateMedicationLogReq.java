/*
 * Request body for one medication log entry, with Lombok accessors; validation rejects a null
 * medicationId or a blank logDate, timeSlot or action.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CreateMedicationLogReq {

    @NotNull(message = "medicationId不能为空")
    private Long medicationId;

    @NotBlank(message = "logDate不能为空")
    private String logDate;

    @NotBlank(message = "timeSlot不能为空")
    private String timeSlot;

    @NotBlank(message = "action不能为空")
    private String action;

    /**
     * No constraint, so it may be null or blank.
     */
    private String note;
}
