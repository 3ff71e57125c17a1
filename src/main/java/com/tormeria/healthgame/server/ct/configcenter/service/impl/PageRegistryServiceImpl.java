/*
 * Lists enabled pages from the app page registry as PageDictItemVO items, one per row, in the
 * order the mapper returns them. A null group or params whitelist becomes empty text and a null
 * platform becomes "miniapp", so clients never get null in those three fields.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.configcenter.entity.AppPageRegistryRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.AppPageRegistryMapper;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.PageDictItemVO;
import com.tormeria.healthgame.server.ct.configcenter.service.PageRegistryService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PageRegistryServiceImpl implements PageRegistryService {

    @Resource
    private AppPageRegistryMapper appPageRegistryMapper;

    /**
     * Page code, name and route are passed through unchanged and may still be null.
     */
    @Override
    public List<PageDictItemVO> listEnabled() {
        List<AppPageRegistryRecord> rows = appPageRegistryMapper.selectAllEnabled();
        return rows.stream()
                .map(r -> new PageDictItemVO(
                        r.getPageCode(),
                        r.getPageName(),
                        r.getRoute(),
                        r.getPageGroup() != null ? r.getPageGroup() : "",
                        r.getPlatform() != null ? r.getPlatform() : "miniapp",
                        r.getParamsWhitelist() != null ? r.getParamsWhitelist() : ""
                ))
                .collect(Collectors.toList());
    }
}
