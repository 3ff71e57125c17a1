package com.tormeria.healthgame.server.ct.adaptive.model;

import lombok.Data;

/**
 * 自适应算法难度边界配置
 */
@Data
public class DifficultyBoundary {

    /**
     * 移动速度下限
     */
    private Double speedMin;

    /**
     * 移动速度上限
     */
    private Double speedMax;

    /**
     * 命中容差下限
     */
    private Double accuracyMin;

    /**
     * 命中容差上限
     */
    private Double accuracyMax;

    /**
     * 提示强度下限
     */
    private Double assistMin;

    /**
     * 提示强度上限
     */
    private Double assistMax;

    /**
     * 安全约束下限
     */
    private Double safetyMin;

    /**
     * 安全约束上限
     */
    private Double safetyMax;

    /**
     * 刺激负荷下限
     */
    private Double loadMin;

    /**
     * 刺激负荷上限
     */
    private Double loadMax;
}
