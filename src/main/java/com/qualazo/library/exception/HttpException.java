package com.qualazo.library.exception;

/**
 * A failed request of {@link com.qualazo.library.HttpUtils}; the code is the HTTP status, or 0
 * when no response came.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
