package com.tormeria.healthgame.server.ct.achievement.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 成就展示项（含当前用户的解锁状态）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AchievementItemVO {
    /** 成就业务ID */
    private String achievementId;
    /** 成就名称 */
    private String name;
    /** 成就描述 */
    private String description;
    /** 图标地址 */
    private String iconUrl;
    /** 排序 */
    private Integer sortOrder;
    /** 是否已解锁 */
    private boolean unlocked;
    /** 解锁时间 */
    private Date unlockedAt;
}
