/*
 * Runs on HttpManager's dispatcher thread and turns both message kinds into a network pool
 * submission. MSG_DISPATCH starts a request's send pass, and MSG_RESPONSE starts its delivery
 * pass.
 */
package com.calrofen.cmn.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
        if (request != null) {
          manager.networkPool.submit(request);
        }
        break;
      case HttpManager.MSG_RESPONSE:
        manager.networkPool.submit(request);
        break;
    }
    super.handleMessage(msg);
  }

}
