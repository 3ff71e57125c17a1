/*
 * Unchecked business failure pairing an ErrorCode with a message, which defaults to the code's own
 * text.
 */
package com.tormeria.healthgame.server.ct.common.api;

import lombok.Getter;

/**
 * 业务异常：携带错误码，由 {@link GlobalExceptionHandler} 转为 {@link BaseResponse}。
 */
@Getter
public class BizException extends RuntimeException {

    private final ErrorCode errorCode;

    public BizException(ErrorCode errorCode) {
        // Reuses the code's message; a null errorCode fails here.
        this(errorCode, errorCode.getMessage());
    }

    public BizException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
