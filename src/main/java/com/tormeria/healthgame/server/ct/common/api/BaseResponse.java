/*
 * Wraps every handler result as a code, message and data triple; both success factories fix the
 * message to "success", while error always leaves data null.
 */
package com.tormeria.healthgame.server.ct.common.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一响应体：code 为 "0" 表示成功，其余取 {@link ErrorCode} 的编码。
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseResponse<T> {

    public static final String SUCCESS_CODE = "0";

    private String code;
    private String message;
    private T data;

    public static <T> BaseResponse<T> success() {
        // Passes an explicit null so the body carries no payload but still reports the success
        // code.
        return success(null);
    }

    public static <T> BaseResponse<T> success(T data) {
        return new BaseResponse<>(SUCCESS_CODE, "success", data);
    }

    public static <T> BaseResponse<T> error(String code, String message) {
        return new BaseResponse<>(code, message, null);
    }
}
