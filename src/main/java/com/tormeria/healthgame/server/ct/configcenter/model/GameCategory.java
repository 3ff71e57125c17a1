/*
 * Enumerates game categories, each pairing a lowercase code with a Chinese display label; from
 * maps an incoming code to a constant and compares codes ignoring case.
 */
package com.tormeria.healthgame.server.ct.configcenter.model;

/**
 * 游戏配置中心 - 分类枚举
 */
public enum GameCategory {

    /**
     * 认知训练
     */
    COGNITIVE("cognitive", "认知训练"),

    /**
     * 运动康复
     */
    MOTOR("motor", "运动康复"),

    /**
     * 言语康复
     */
    SPEECH("speech", "言语康复"),

    /**
     * 心理健康
     */
    PSYCHOLOGY("psychology", "心理健康"),

    /**
     * 未分类
     */
    UNKNOWN("unknown", "未分类");

    private final String value;
    private final String displayName;

    GameCategory(String value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * 根据值获取枚举
     */
    public static GameCategory from(String value) {
        // Null or empty input falls back to COGNITIVE, but a non-empty code that matches no
        // constant, such as "audio", yields UNKNOWN; "MOTOR" still resolves to MOTOR because case
        // is ignored.
        if (value == null || value.isEmpty()) {
            return COGNITIVE; // 默认认知训练
        }
        for (GameCategory category : values()) {
            if (category.value.equalsIgnoreCase(value)) {
                return category;
            }
        }
        return UNKNOWN;
    }
}
