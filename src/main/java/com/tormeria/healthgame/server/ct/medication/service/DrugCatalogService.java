/*
 * Contract for the drug catalog: keyword search returning list items, and lookup of one entry's
 * detail by its string id.
 */
package com.tormeria.healthgame.server.ct.medication.service;

import com.tormeria.healthgame.server.ct.medication.dto.DrugCatalogDetailVO;
import com.tormeria.healthgame.server.ct.medication.dto.DrugCatalogItemVO;

import java.util.List;

/**
 * 药品目录：提供搜索与详情。
 */
public interface DrugCatalogService {

    List<DrugCatalogItemVO> search(String keyword, Integer limit);

    DrugCatalogDetailVO getById(String id);
}
