/*
 * Admin request carrying a service page's title and subtitle with its card list; no field here has
 * validation annotations.
 */
package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import java.util.List;

import lombok.Data;

@Data
public class SaveServicePageAdminReq {
    private String tenantId;
    private String title;
    private String subtitle;
    private List<ServicePageCardAdminItem> cards;

    @Data
    public static class ServicePageCardAdminItem {
        private String cardId;
        private String name;
        private String imageUrl;
        private String imageLocal;
        private String linkType;
        private String linkValue;
        private Integer sortOrder;
        /**
         * Boxed Boolean, so an omitted value stays null rather than false; the stored record keeps
         * enabled as an integer.
         */
        private Boolean enabled;
    }
}
