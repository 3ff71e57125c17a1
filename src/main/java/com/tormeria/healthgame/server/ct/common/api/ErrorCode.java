/*
 * Lists business error kinds, each pairing a string code with a default Chinese message.
 * BizException takes one of these constants, as AdminAuthHelper does with FORBIDDEN.
 */
package com.tormeria.healthgame.server.ct.common.api;

/**
 * 错误码。
 */
public enum ErrorCode {
    /** 未订阅，禁止开始训练 */
    SUBSCRIPTION_REQUIRED("40201", "请先订阅后再开始训练"),
    /** 租户不存在 */
    TENANT_NOT_FOUND("40401", "租户不存在"),
    /** 用户不存在 */
    USER_NOT_FOUND("40402", "用户不存在"),
    /** 会话不存在 */
    SESSION_NOT_FOUND("40403", "会话不存在"),
    /** 计划不存在 */
    PLAN_NOT_FOUND("40405", "计划不存在"),
    /** 配置不存在 */
    CONFIG_NOT_FOUND("40404", "配置不存在"),
    /** 记录不存在或无权访问 */
    RECORD_NOT_FOUND("40406", "记录不存在或无权访问"),
    /** 无权访问（如非管理员操作管理接口） */
    FORBIDDEN("40300", "无权访问"),
    /** 参数错误 */
    BAD_REQUEST("40000", "请求参数错误"),
    /** 邀请码无效或已过期 */
    INVITE_CODE_INVALID("40001", "邀请码无效或已过期"),
    /** 不能使用自己生成的邀请码 */
    INVITE_CODE_SELF("40002", "不能使用自己生成的邀请码"),
    /** 已绑定，无需重复操作 */
    ALREADY_BOUND("40003", "已绑定，无需重复操作"),
    /** 系统异常 */
    INTERNAL_ERROR("50000", "系统异常");

    /**
     * Codes are strings, and the constants are not declared in code order: PLAN_NOT_FOUND's 40405
     * comes before CONFIG_NOT_FOUND's 40404.
     */
    private final String code;
    /**
     * Default text; callers such as AdminAuthHelper pass a more specific message alongside the
     * constant.
     */
    private final String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    ErrorCode(final String code, final String message) {
        this.code = code;
        this.message = message;
    }
}
