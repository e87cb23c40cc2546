package com.calrofen.xutils.exception;

/**
 * Replacement for the xUtils 2 HTTP client, which no registry serves: a failed request, with the
 * HTTP status code when the server answered (0 when it did not).
 */
public class HttpException extends Exception {

    public final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }
}
