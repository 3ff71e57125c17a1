/*
 * View of one drug catalog entry; Lombok adds accessors, a no-argument constructor and one taking
 * all twelve fields in declaration order.
 */
package com.tormeria.healthgame.server.ct.medication.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DrugCatalogDetailVO {
    private String id;
    private String name;
    private String tradeName;
    private String spec;
    private String form;
    private String unit;
    private String approvalNumber;
    private String manufacturer;
    private String defaultDosage;
    private String dosageRemark;
    private String indication;
    /**
     * Boxed, so it may be null besides true or false.
     */
    private Boolean hasInstruction;
}
