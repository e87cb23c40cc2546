package com.calrofen.cmn.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Both message kinds go to the network pool; the request's own phase decides whether it sends or
 * delivers.
 */
class DispatchHandler extends Handler {

  final HttpManager manager;

  DispatchHandler(HttpManager manager, Looper looper) {
    super(looper);
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    ApiRequest request = (ApiRequest) msg.obj;
    switch (msg.what) {
      case HttpManager.MSG_DISPATCH:
        ApiRequest requestCopy = (ApiRequest) msg.obj;
        if (requestCopy != null) {
          manager.networkPool.submit(requestCopy);
        }
        break;
      case HttpManager.MSG_RESPONSE:
        // Both branches yield msg.obj, so a null request is submitted as null.
        ApiRequest result = (request != null) ? (ApiRequest) msg.obj : request;
        manager.networkPool.submit(result);
        break;
    }
    super.handleMessage(msg);
  }

}
