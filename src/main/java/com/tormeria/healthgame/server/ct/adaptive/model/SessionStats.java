/*
 * Per-session performance figures; only acc and medianRtMs are marked required, so the other
 * fields may be null.
 */
package com.tormeria.healthgame.server.ct.adaptive.model;

import javax.validation.constraints.NotNull;
import lombok.Data;

/** 会话统计 */
@Data
public class SessionStats {
  @NotNull private Double acc;
  @NotNull private Long medianRtMs;
  private Double hintRate;
  private Integer errorStreak;
  private Double fatigueScore;
  private Integer totalTrials;
  private Integer durationSec;
}
