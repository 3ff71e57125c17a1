/*
 * Serves the drug catalog from the standard drug table. Search normalises the limit and keyword,
 * then maps each row to a list item, and getById maps one row to a detail view. Both views share
 * the pick helpers, which fall back from one column to another. pickForm reduces the free-text
 * dosage form to a few fixed codes.
 */
package com.tormeria.healthgame.server.ct.medication.service.impl;

import com.tormeria.healthgame.server.ct.medication.dto.DrugCatalogDetailVO;
import com.tormeria.healthgame.server.ct.medication.dto.DrugCatalogItemVO;
import com.tormeria.healthgame.server.ct.medication.entity.StandardDrug;
import com.tormeria.healthgame.server.ct.medication.mapper.StandardDrugMapper;
import com.tormeria.healthgame.server.ct.medication.service.DrugCatalogService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DrugCatalogServiceImpl implements DrugCatalogService {

    private static final int DEFAULT_SEARCH_LIMIT = 20;
    private static final int MAX_SEARCH_LIMIT = 50;

    @Resource
    private StandardDrugMapper standardDrugMapper;

    @Override
    public List<DrugCatalogItemVO> search(String keyword, Integer limit) {
        // A missing or non-positive limit becomes 20 and larger values are capped at 50: 0 gives
        // 20, 10 gives 10 and 200 gives 50.
        int lim = limit != null && limit >= 1 ? Math.min(limit, MAX_SEARCH_LIMIT) : DEFAULT_SEARCH_LIMIT;
        // A blank or whitespace-only keyword is passed as null rather than as an empty string.
        String kw = keyword != null && !keyword.trim().isEmpty() ? keyword.trim() : null;
        List<StandardDrug> list = standardDrugMapper.searchByKeyword(kw, lim);
        if (list == null) {
            return Collections.emptyList();
        }
        return list.stream().map(this::toItemVO).collect(Collectors.toList());
    }

    @Override
    public DrugCatalogDetailVO getById(String id) {
        // A null or empty id yields null, as does an id with no row; no exception is thrown.
        if (id == null || id.isEmpty()) {
            return null;
        }
        StandardDrug d = standardDrugMapper.selectById(id);
        if (d == null) {
            return null;
        }
        String indication = d.getIndication();
        // hasInstruction is true only when the indication has non-whitespace text.
        boolean hasInstruction = indication != null && !indication.trim().isEmpty();
        return new DrugCatalogDetailVO(
                d.getId(),
                pickName(d),
                d.getRegisteredProductName(),
                pickSpec(d),
                pickForm(d),
                pickUnit(d),
                d.getApprovalCode(),
                d.getCompanyNameSc(),
                "",
                d.getUsageDosage(),
                indication,
                hasInstruction
        );
    }

    private DrugCatalogItemVO toItemVO(StandardDrug d) {
        return new DrugCatalogItemVO(
                d.getId(),
                pickName(d),
                d.getRegisteredProductName(),
                pickSpec(d),
                pickForm(d),
                pickUnit(d),
                "",
                d.getUsageDosage()
        );
    }

    /**
     * Prefers a non-empty goods name, then the product name, else an empty string, so the result
     * is never null.
     */
    private String pickName(StandardDrug d) {
        if (d.getGoodsName() != null && !d.getGoodsName().isEmpty()) {
            return d.getGoodsName();
        }
        return d.getProductName() != null ? d.getProductName() : "";
    }

    /**
     * Same fallback shape as pickName, using the reality outlook column first and then the
     * registered one.
     */
    private String pickSpec(StandardDrug d) {
        if (d.getRealityOutlook() != null && !d.getRealityOutlook().isEmpty()) {
            return d.getRealityOutlook();
        }
        return d.getRegisteredOutlook() != null ? d.getRegisteredOutlook() : "";
    }

    private String pickUnit(StandardDrug d) {
        if (d.getMinUnit() != null && !d.getMinUnit().isEmpty()) {
            return d.getMinUnit();
        }
        return d.getUnit() != null ? d.getUnit() : "";
    }

    /**
     * A non-null reality form wins even when it is empty, which hides the registered form.
     */
    private String pickForm(StandardDrug d) {
        String raw = d.getRealityMedicinemodel() != null ? d.getRealityMedicinemodel()
                : (d.getRegisteredMedicinemodel() != null ? d.getRegisteredMedicinemodel() : "");
        // The checks run in this order and the first match wins, so text matching both the tablet
        // and the capsule checks becomes tablet.
        if (raw != null && (raw.contains("片") || raw.contains("片剂"))) {
            return "tablet";
        }
        if (raw != null && raw.contains("胶囊")) {
            return "capsule";
        }
        if (raw != null && (raw.contains("口服") || raw.contains("溶液"))) {
            return "oral_liquid";
        }
        if (raw != null && raw.contains("注射")) {
            return "injection";
        }
        // Unmatched non-empty text becomes other, while an empty form gives null.
        return raw != null && !raw.isEmpty() ? "other" : null;
    }
}
