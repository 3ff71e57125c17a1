/*
 * Flat view of one drug catalogue entry; every field is a string, including default dosage, so
 * nothing is parsed here.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DrugCatalogItemVO {
    private String id;
    private String name;
    private String tradeName;
    private String spec;
    private String form;
    private String unit;
    private String defaultDosage;
    private String dosageRemark;
}
