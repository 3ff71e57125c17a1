package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 训练报告响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TrainReportResp {

  /** 总会话数  */
  private int totalCount;

  /** 会话列表  */
  private List<PlanSessionItemResp> sessions;
}
