/*
 * Maps exceptions thrown by controllers to BaseResponse bodies. Business exceptions keep their own
 * code and message, binding and request-parsing failures become BAD_REQUEST, and anything else is
 * logged and returned as INTERNAL_ERROR.
 */
package com.tormeria.healthgame.server.ct.common.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * 全局异常处理：业务异常、参数校验失败、其他异常统一以 {@link BaseResponse} 返回。
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * Spring picks the most specific matching handler, so a BizException is answered here and
     * never reaches handleOther.
     */
    @ExceptionHandler(BizException.class)
    public BaseResponse<Void> handleBiz(BizException e) {
        // Uses the exception's message, so a custom message given to BizException reaches the
        // client unchanged.
        return BaseResponse.error(e.getErrorCode().getCode(), e.getMessage());
    }

    /** MethodArgumentNotValidException（@Valid 请求体）是 BindException 的子类 */
    @ExceptionHandler(BindException.class)
    public BaseResponse<Void> handleBind(BindException e) {
        FieldError fieldError = e.getFieldError();
        // Only the first field error's message is shown; with no field error, such as only global
        // errors, the generic BAD_REQUEST text is used.
        String message = fieldError != null ? fieldError.getDefaultMessage() : ErrorCode.BAD_REQUEST.getMessage();
        return BaseResponse.error(ErrorCode.BAD_REQUEST.getCode(), message);
    }

    @ExceptionHandler({HttpMessageNotReadableException.class, MissingServletRequestParameterException.class,
            MethodArgumentTypeMismatchException.class})
    public BaseResponse<Void> handleBadRequest(Exception e) {
        // The exception detail is dropped, so every parse, missing-parameter or type-mismatch
        // failure returns the same generic text.
        return BaseResponse.error(ErrorCode.BAD_REQUEST.getCode(), ErrorCode.BAD_REQUEST.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public BaseResponse<Void> handleOther(Exception e) {
        // Only this fallback logs, with the stack trace; the client sees just the generic message.
        log.error("unhandled exception", e);
        return BaseResponse.error(ErrorCode.INTERNAL_ERROR.getCode(), ErrorCode.INTERNAL_ERROR.getMessage());
    }
}
