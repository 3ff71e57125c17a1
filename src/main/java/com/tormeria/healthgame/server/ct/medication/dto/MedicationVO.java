/*
 * Display view of one medication plan with its dosing schedule and reminder settings; every date
 * field is a preformatted string.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MedicationVO {
    private Long id;
    private String name;
    private String spec;
    private String dosage;
    private String frequency;
    private String frequencyDetail;
    /**
     * A list, so one plan can carry several time slots.
     */
    private List<String> timeSlots;
    private String startDate;
    private String endDate;
    private Integer status;
    private Boolean remindEnabled;
    /**
     * Boxed, so null means unset rather than zero minutes.
     */
    private Integer remindMinutesBefore;
    private String note;
    private String drugId;
    private String createdAt;
    private String updatedAt;
}
