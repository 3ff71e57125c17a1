package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推荐方案响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RecommendPlanResp {

  /** 匹配到的规则ID  */
  private String matchedRuleId;

  /** 推荐的训练方案  */
  private PlanTemplate recommendedPlan;

  /**
   * 方案模板
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanTemplate {

    /** 方案名称  */
    private String name;

    /** 方案条目列表  */
    private List<PlanItem> items;
  }

  /**
   * 方案条目
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class PlanItem {

    /** 游戏ID  */
    private String gameId;

    /** 关卡ID  */
    private String levelId;

    /** 训练频率（次/周）  */
    private Integer timesPerWeek;

    /** 训练时长（周）  */
    private Integer durationWeeks;

    /** 扩展字段  */
    private Map<String, Object> extra;
  }
}
