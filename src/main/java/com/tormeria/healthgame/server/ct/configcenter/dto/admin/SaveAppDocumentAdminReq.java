/*
 * Admin request to save one application document per tenant and type; only docType is validated,
 * so other fields may arrive null.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.DocumentSectionVO;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class SaveAppDocumentAdminReq {
    private String tenantId;
    @NotBlank
    private String docType;
    private String title;
    /**
     * Plain text, so no date format is enforced when binding.
     */
    private String updateTime;
    /**
     * Sections have the same title/paragraphs shape the document endpoint returns.
     */
    private List<DocumentSectionVO> sections;
}
