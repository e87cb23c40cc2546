package com.calrofen.xutils.http;

/**
 * Replacement for the xUtils 2 HTTP client, which no registry serves: a successful reply.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
