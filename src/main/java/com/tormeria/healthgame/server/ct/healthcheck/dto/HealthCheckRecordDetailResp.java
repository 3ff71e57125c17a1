/*
 * Holds one health check record in full: the summary fields of HealthCheckRecordListItem plus
 * per-dimension scores, per-question answers, duration and skipped question ids. Lombok generates
 * accessors, equals, hashCode and both constructors.
 */
package com.tormeria.healthgame.server.ct.healthcheck.dto;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HealthCheckRecordDetailResp {
    /**
     * Lombok's all-args constructor takes the fields in this declaration order, so reordering them
     * shifts every positional argument.
     */
    private String recordId;
    private String checkTypeId;
    private String checkTypeName;
    private Integer totalScore;
    private Integer maxScore;
    private String resultLevel;
    private String summary;
    private List<DimensionScoreDetail> dimensionScores;
    private List<AnswerDetail> answers;
    private Integer durationSec;
    private List<String> skippedQuestionIds;
    private Date createdAt;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DimensionScoreDetail {
        private String dimensionId;
        private String dimensionName;
        private Integer score;
        private Integer maxScore;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AnswerDetail {
        private String questionId;
        private String title;
        private String value;
        private Integer score;
        private Integer maxScore;
    }
}
