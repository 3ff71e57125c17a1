package com.tormeria.healthgame.server.ct.healthcheck.dto;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CreateHealthCheckRecordReq {

    /**
     * 测评类型编号
     */
    @NotBlank(message = "checkTypeId不能为空")
    private String checkTypeId;

    /**
     * 总得分
     */
    private Integer totalScore;

    /**
     * 满分
     */
    private Integer maxScore;

    /**
     * 结果等级
     */
    private String resultLevel;

    /**
     * 结果摘要
     */
    private String summary;

    /**
     * 作答耗时（秒）
     */
    private Integer durationSec;

    /**
     * 维度得分
     */
    private List<DimensionScoreItem> dimensionScores;

    /**
     * 作答明细
     */
    private List<AnswerItem> answers;

    /**
     * 跳过的题目编号
     */
    private List<String> skippedQuestionIds;

    /**
     * Static with a no-args constructor, so Jackson can read the stored JSON back into it.
     */
    @Data
    public static class DimensionScoreItem {
        private String dimensionId;
        private Integer score;
        private Integer maxScore;
    }

    @Data
    public static class AnswerItem {
        private String questionId;
        private String value;
        private Integer score;
    }
}
