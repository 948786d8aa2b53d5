/*
 * Classifies a failure by testing its type in a fixed order, then wraps it in ResponseThrowable
 * with one of six numeric codes and a short message, keeping the original as the cause.
 */
package com.tw.ixtero.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * -把请求中的各种异常统一转换为 ResponseThrowable
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1004;
    public static final int API_ERROR = 1005;

    /**
     * Order matters because SocketTimeoutException, ConnectException and UnknownHostException are
     * all IOException subclasses. Timeouts are tested first, so a SocketTimeoutException gets 1004
     * and any other IOException gets 1002. Anything that matches no branch gets UNKNOWN (1000).
     */
    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            // The message carries the HTTP status, so a 404 response gives "HTTP 404".
            return new ResponseThrowable(e, HTTP_ERROR, "HTTP " + ((HttpException) e).code());
        } else if (e instanceof ApiException) {
            return new ResponseThrowable(e, API_ERROR, e.getMessage());
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponseThrowable(e, PARSE_ERROR, "parse error");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, TIMEOUT_ERROR, "timeout");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "network error");
        }
        return new ResponseThrowable(e, UNKNOWN, "unknown error");
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        /**
         * Repeats the message passed to super so callers can read it as a field.
         */
        public String message;

        public ResponseThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }
    }
}
