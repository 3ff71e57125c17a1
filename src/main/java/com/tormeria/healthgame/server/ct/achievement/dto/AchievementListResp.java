package com.tormeria.healthgame.server.ct.achievement.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 成就列表返回对象
 * - 这个对象会作为 BaseResponse 的 data 返回
 * - 数据里包含：成就列表 + totalCount + unlockedCount
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AchievementListResp {
    /** 成就展示项 */
    private List<AchievementItemVO> list;
    /** 成就总数 */
    private int totalCount;
    /** 已解锁数量 */
    private int unlockedCount;
}
