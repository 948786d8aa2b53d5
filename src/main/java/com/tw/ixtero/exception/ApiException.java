/*
 * Unchecked exception that carries the server's code as a string; ExceptionHandle turns it into
 * API_ERROR and keeps its message.
 */
package com.tw.ixtero.exception;

/**
 * -服务端返回的业务错误（响应包中的 code 无效）
 */
public class ApiException extends RuntimeException {
    public final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }
}
