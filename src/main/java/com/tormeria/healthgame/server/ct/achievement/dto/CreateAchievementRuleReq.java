/*
 * Request body for creating an achievement rule. Blank achievementId, triggerEvent or ruleType is
 * rejected when the body is validated, while params, order and status are optional.
 */
package com.tormeria.healthgame.server.ct.achievement.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CreateAchievementRuleReq {
    @NotBlank(message = "achievementId 不能为空")
    private String achievementId;
    @NotBlank(message = "triggerEvent 不能为空")
    private String triggerEvent;
    @NotBlank(message = "ruleType 不能为空")
    private String ruleType;
    private String ruleParams;
    private Integer sortOrder;
    private Integer status;
}
