package com.tormeria.healthgame.server.ct.train.dto;

import lombok.Data;

/**
 * 推荐方案请求
 */
@Data
public class RecommendPlanReq {

  /** 筛查量表类型  */
  private String screeningType;

  /** 筛查分数  */
  private Integer screeningScore;

  /** 诊断类型  */
  private String diagnosisType;

  /** 诊断名称  */
  private String diagnosisName;
}
