/*
 * Request body for uploading one session's events in a single batch.
 */
package com.tormeria.healthgame.server.ct.train.dto;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 批量上报事件请求
 */
@Data
public class EventBatchReq {

    @NotBlank(message = "sessionId不能为空")
    private String sessionId;

    /**
     * Cascades validation into each item, so one blank clientEventId fails the whole batch; a null
     * or empty list is rejected.
     */
    @Valid
    @NotEmpty(message = "events不能为空")
    private List<EventItem> events;

    /**
     * 单条事件
     */
    @Data
    public static class EventItem {
        /**
         * This is the only required field in an item.
         */
        @NotBlank(message = "clientEventId不能为空")
        private String clientEventId;
        private String eventType;
        private Integer trialIndex;
        private Long ts;
        private String payload;
        private String difficultySnapshot;
    }
}
