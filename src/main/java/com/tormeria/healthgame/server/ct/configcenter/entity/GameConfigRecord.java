package com.tormeria.healthgame.server.ct.configcenter.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * game_config实体：游戏参数配置（按租户、游戏、版本）
 */
@Data
@TableName("game_config")
public class GameConfigRecord {

    /** 自增主键 */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 租户ID（默认租户为空串） */
    private String tenantId;

    /** 游戏ID */
    private String gameId;

    /** 配置版本 */
    private String version;

    /** 配置内容（JSON） */
    private String content;

    /** 创建时间 */
    private Date createTime;

    /** 更新时间 */
    private Date updateTime;
}
