package com.tormeria.healthgame.server.ct.achievement.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 成就规则（运营配置列表项）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AchievementRuleVO {
    /** 规则主键 */
    private Long id;
    /** 成就业务ID */
    private String achievementId;
    /** 触发事件 */
    private String triggerEvent;
    /** 规则类型 */
    private String ruleType;
    /** 规则参数 JSON */
    private String ruleParams;
    /** 排序 */
    private Integer sortOrder;
    /** 是否启用（0-否，1-是） */
    private Integer status;
}
