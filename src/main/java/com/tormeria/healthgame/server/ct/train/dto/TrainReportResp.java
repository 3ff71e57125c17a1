package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 训练报告响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = false)
public class TrainReportResp {

  /** 总会话数  */
  private int totalCount;

  /** 会话列表  */
  private List<PlanSessionItemResp> sessions;
}
