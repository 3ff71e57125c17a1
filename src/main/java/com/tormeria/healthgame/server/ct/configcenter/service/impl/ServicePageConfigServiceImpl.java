/*
 * Builds the service page for a tenant: a title and subtitle from its config row, plus its cards
 * mapped to ServicePageCardItemVO. When the tenant has no config row, both the config and the
 * cards come from the default tenant. Built-in title and subtitle texts are used if even the
 * default tenant has no row.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.configcenter.entity.ServicePageCardRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.ServicePageConfigRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.ServicePageCardMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.ServicePageConfigMapper;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.ServicePageCardItemVO;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.ServicePageConfigVO;
import com.tormeria.healthgame.server.ct.configcenter.service.ServicePageConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ServicePageConfigServiceImpl implements ServicePageConfigService {

    /**
     * Key of the fallback tenant, used when a tenant has no config row of its own.
     */
    private static final String DEFAULT_TENANT_ID = "";

    @Resource
    private ServicePageConfigMapper servicePageConfigMapper;

    @Resource
    private ServicePageCardMapper servicePageCardMapper;

    @Override
    public ServicePageConfigVO getConfig(String tenantId) {
        // The id is used as given, without trimming, so surrounding spaces make it a different
        // tenant.
        String effectiveTenantId = tenantId == null ? DEFAULT_TENANT_ID : tenantId;
        ServicePageConfigRecord config = servicePageConfigMapper.selectByTenantId(effectiveTenantId);
        if (config == null && !DEFAULT_TENANT_ID.equals(effectiveTenantId)) {
            config = servicePageConfigMapper.selectByTenantId(DEFAULT_TENANT_ID);
            // Switching the id here makes the card query below read the default tenant's cards
            // too. A tenant that has a config row but no cards gets an empty list, not the default
            // cards.
            effectiveTenantId = DEFAULT_TENANT_ID;
        }
        String title = config != null ? config.getTitle() : "服务中心";
        String subtitle = config != null ? config.getSubtitle() : "为您提供全方位健康服务";

        List<ServicePageCardRecord> cards = servicePageCardMapper.selectByTenantIdEnabledOrderBySort(effectiveTenantId);
        // A null result from the mapper is treated as no cards.
        List<ServicePageCardItemVO> items = cards == null ? new ArrayList<>() :
                cards.stream().map(this::toCardItemVO).collect(Collectors.toList());

        return new ServicePageConfigVO(title, subtitle, items);
    }

    /**
     * A null link type becomes "none" and a null sort order becomes 0. Enabled is true only when
     * the stored flag is exactly 1, so null or any other value reads as disabled.
     */
    private ServicePageCardItemVO toCardItemVO(ServicePageCardRecord r) {
        return new ServicePageCardItemVO(
                r.getCardId(),
                r.getName(),
                r.getImageUrl(),
                r.getImageLocal(),
                r.getLinkType() != null ? r.getLinkType() : "none",
                r.getLinkValue(),
                r.getSortOrder() != null ? r.getSortOrder() : 0,
                r.getEnabled() != null && r.getEnabled() == 1
        );
    }
}
