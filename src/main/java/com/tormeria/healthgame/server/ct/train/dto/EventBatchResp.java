/*
 * Result of an event batch upload; both counts are plain ints, so they default to zero.
 */
package com.tormeria.healthgame.server.ct.train.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 批量上报事件响应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EventBatchResp {

    private int acceptedCount; // 成功写入数
    private int duplicatedCount; // 去重丢弃数
}
