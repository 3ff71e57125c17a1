/*
 * Carries one adaptive step's output: the next difficulty, reason tags and an optional extension
 * map; Lombok supplies accessors plus no-argument and all-fields constructors.
 */
package com.tormeria.healthgame.server.ct.adaptive.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 自适应结果 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AdaptiveResult {

  /** 下一题难度 */
  private Difficulty nextDifficulty;

  /** 调整原因标签集合 */
  private List<String> reasons;

  /** 下一题难度扩展 */
  private Map<String, Object> nextDifficultyExtension;

  public AdaptiveResult(Difficulty nextDifficulty, List<String> reasons) {
    this.nextDifficulty = nextDifficulty;
    // Null becomes an immutable empty list, so later add calls through getReasons throw.
    this.reasons = reasons != null ? reasons : Collections.emptyList();
    this.nextDifficultyExtension = null;
  }
}
