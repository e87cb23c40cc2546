/*
 * Eagerly built singleton that owns the dispatcher HandlerThread, its DispatchHandler, the network
 * TaskPool and one shared HttpUtils. dispatch posts a request as MSG_DISPATCH, and ApiRequest's
 * callback posts it again as MSG_RESPONSE through the same handler.
 */
package com.calrofen.cmn.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calrofen.cmn.pool.TaskPool;
import com.calrofen.xutils.HttpUtils;

public class HttpManager {

  public static final int MSG_DISPATCH = 1;

  public static final int MSG_RESPONSE = 2;

  private static HttpManager INSTANCE = new HttpManager();

  public final int CORE_POOL_SIZE= 2;
  public final int MAX_POOL_SIZE = 4;

  /**
   * Built with a core size of 2 and a maximum of 4; ApiRequest passes run here, off the dispatcher
   * thread.
   */
  TaskPool networkPool = new TaskPool(CORE_POOL_SIZE, MAX_POOL_SIZE,"network deal pool");

  HandlerThread dispatcherThread = new HandlerThread("DispatcherThread");

  public Handler handler = null;

  private HttpUtils httpUtils = new HttpUtils();

  public HttpManager(){
    // The thread must be started before its looper is read, because an unstarted HandlerThread has
    // no looper to bind the handler to.
    dispatcherThread.start();
    handler = new DispatchHandler(this, dispatcherThread.getLooper());

    httpUtils.configCurrentHttpCacheExpiry(-1);
    httpUtils.configDefaultHttpCacheExpiry(-1);
  }

  public HttpUtils getHttpUtils(){
    return httpUtils;
  }

  public static HttpManager getInstance(){
    return  INSTANCE;
  }

  public void dispatch(ApiRequest request) {
    Message message = Message.obtain();
    message.what = MSG_DISPATCH;
    message.obj = request;
    handler.sendMessage(message);
  }

}
