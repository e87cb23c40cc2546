package com.calrofen.cmn.http;

/**
 * Runs on the main thread for a request without a parser, or whose parser delivered nothing, and
 * drops the result when the listener is no longer attached.
 */
class ErrorTask implements Runnable {

  final ApiRequest request;
  private final int errorCode;

  ErrorTask(ApiRequest request, int errorCode) {
    this.request = request;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    // An answer for a request that is no longer attached is dropped without any call.
    if (request.isAttached() && request.listener != null) {
      // Message and body are null; only the code and the request id reach the listener.
      request.listener.onEvent(new ResponseListener.Response(errorCode, null, null, request.requestId));
    }
  }
}
