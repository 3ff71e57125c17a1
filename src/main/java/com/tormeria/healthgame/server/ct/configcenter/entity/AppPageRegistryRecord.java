package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * app_page_registry实体
 * <p>
 * 定义前端可导航的路由及其参数白名单。
 */
@Data
@TableName("app_page_registry")
public class AppPageRegistryRecord {

    /**
     * 自增主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 页面编码
     */
    private String pageCode;

    /**
     * 页面显示名称
     */
    private String pageName;

    /**
     * 路由path
     */
    private String route;

    /**
     * 支持端
     */
    private String platform;

    /**
     * 页面分组
     */
    private String pageGroup;

    /**
     * 是否允许被页面装修配置（0-否，1-是）
     */
    private Integer configurable;

    /**
     * 是否启用（0-否，1-是）
     */
    private Integer enabled;

    /**
     * 排序
     */
    private Integer sortOrder;

    /**
     * 参数白名单
     */
    private String paramsWhitelist;

}
