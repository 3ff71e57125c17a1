package com.tormeria.healthgame.server.ct.adaptive.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 难度 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Difficulty {

  /** 移动速度 */
  private Double speed;
  /** 命中容差 */
  private Double accuracy;
  /** 提示强度 */
  private Double assist;
  /** 安全约束 */
  private Double safety;
  /** 刺激负荷 */
  private Double load;
}
