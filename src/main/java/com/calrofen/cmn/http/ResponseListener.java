/*
 * Callback interface through which requests report back to UI code, together with the Response
 * value it receives.
 */
package com.calrofen.cmn.http;

/**
 * Receives results on the main thread, the CODE_UNKNOWN fallback included.
 */
public interface ResponseListener {

    public void onEvent(Response response);

    /**
     * Built by DeliverTask with the parsed BaseResponse as data and its code and message copied
     * out. requestId lets one listener tell its requests apart.
     */
    static class Response {

        /** 请求结果失败 */
        public static final int CODE_UNKNOWN = -1;
        /** 请求结果成功 */
        public static final int CODE_SUCCESS = 0;

        public int code;

        public Object data;

        public String message;

        public int requestId;

        public Response(int aCode, Object aData, String aMessage, int aRequestId) {
            code = aCode;
            data = aData;
            message = aMessage;
            requestId = aRequestId;
        }
    }
}
