package com.calrofen.xutils.http.client;

/**
 * Replacement for the xUtils 2 HTTP client, which no registry serves: the request methods the app
 * uses.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
