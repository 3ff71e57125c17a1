package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 游戏列表项VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GameItemVO {

    /** 游戏ID */
    private String gameId;

    /** 游戏名称 */
    private String gameName;

    /** 分类 */
    private String category;

    /** 描述 */
    private String description;

    /** 关卡数 */
    private Integer levelCount;
}
