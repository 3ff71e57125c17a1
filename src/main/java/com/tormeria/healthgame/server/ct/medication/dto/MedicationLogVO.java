/*
 * One medication log entry for display; every date and time is a string, so formatting happens
 * before this object is filled.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MedicationLogVO {
    private Long id;
    private Long medicationId;
    private String medicationName;
    private String logDate;
    private String timeSlot;
    private String action;
    private String actionTime;
    private String note;
    private String createdAt;
}
