/*
 * Holds one page dictionary entry as plain data (code, name, route, group, platform and a
 * parameter whitelist string), with Lombok-generated accessors and constructors.
 */
package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 页面字典项VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageDictItemVO {

    private String pageCode;

    private String pageName;

    private String route;

    private String group;

    private String platform;

    private String paramsWhitelist;
}
