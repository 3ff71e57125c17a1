/*
 * REST endpoints for the drug catalog. They delegate searching and lookup to DrugCatalogService
 * and wrap the results in BaseResponse. Neither endpoint reads AuthContext, so catalog data is not
 * scoped per tenant or user.
 */
package com.tormeria.healthgame.server.ct.medication.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.medication.dto.DrugCatalogDetailVO;
import com.tormeria.healthgame.server.ct.medication.dto.DrugCatalogItemVO;
import com.tormeria.healthgame.server.ct.medication.service.DrugCatalogService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 药品库 API（对接 /drug-catalog/*）
 */
@RestController
@RequestMapping("drug-catalog")
public class DrugCatalogController {

    @Resource
    private DrugCatalogService drugCatalogService;

    /**
     * 按 keyword 搜索药品
     */
    @GetMapping("search")
    public BaseResponse<List<DrugCatalogItemVO>> search(
            @RequestParam(required = false) String keyword,
            @RequestParam(required = false) Integer limit) {
        // keyword and limit may both be null; any defaults are left to the service.
        List<DrugCatalogItemVO> list = drugCatalogService.search(keyword, limit);
        return BaseResponse.success(list);
    }

    /**
     * 按 id 获取药品详情
     */
    @GetMapping("{id}")
    public BaseResponse<DrugCatalogDetailVO> getById(@PathVariable String id) {
        // The catalog id is a string path segment, unlike the numeric ids used by the medication
        // endpoints.
        DrugCatalogDetailVO vo = drugCatalogService.getById(id);
        if (vo == null) {
            // A null result is turned into an error response with the not-found code instead of a
            // success wrapping null.
            return BaseResponse.error(ErrorCode.RECORD_NOT_FOUND.getCode(), "药品不存在");
        }
        return BaseResponse.success(vo);
    }
}
