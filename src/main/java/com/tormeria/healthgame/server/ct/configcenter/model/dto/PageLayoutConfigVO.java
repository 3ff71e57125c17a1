/*
 * Carries the layout a page resolves to: the active template's id and name, a theme mode, and
 * untyped block and popup lists, with Lombok accessors and constructors.
 */
package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Collections;
import java.util.List;

/**
 * 配置中心 - 页面布局配置 VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageLayoutConfigVO {

    /**
     * 页面编码
     */
    private String pageCode;

    /**
     * 生效模板ID
     */
    private String templateId;

    /**
     * 生效模板名称
     */
    private String templateName;

    /**
     * 显示模式
     */
    private String themeMode;

    /**
     * 区块配置列表
     */
    private List<Object> blocks;

    /**
     * 弹窗配置列表
     */
    private List<Object> popups;

    /**
     * 空布局兜底
     */
    public static PageLayoutConfigVO empty(String pageCode) {
        // Fallback for when no template applies: empty template id and name, theme mode
        // follow_system, and immutable empty lists, so callers get non-null collections that they
        // cannot add to.
        return new PageLayoutConfigVO(
                pageCode,
                "",
                "",
                "follow_system",
                Collections.emptyList(),
                Collections.emptyList()
        );
    }
}
