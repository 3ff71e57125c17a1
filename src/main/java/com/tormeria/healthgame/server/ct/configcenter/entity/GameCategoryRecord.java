package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * game_category实体：游戏分类配置
 */
@Data
@TableName("game_category")
public class GameCategoryRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 分类值 */
    private String value;

    /** 显示名称 */
    private String displayName;

    /** 描述 */
    private String description;

    /** 图标 */
    private String icon;

    /** 排序 */
    private Integer sortOrder;

    /** 状态（0-停用，1-启用） */
    private Integer status;
}
