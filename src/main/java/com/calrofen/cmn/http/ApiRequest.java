/*
 * Carries one HTTP call through a two-pass cycle on the network task pool. HttpManager.dispatch
 * hands the request to DispatchHandler, which submits it to the pool. The first execute pass adds
 * device info to the params, starts an asynchronous send and switches phase. ResponseCallback then
 * stores the Result and sends the request back through HttpManager's handler. The second pass
 * calls deliverResult, which runs the parser or posts straight to the listener on the main thread.
 * The phase, result and callbackFired fields are shared between these passes, so the send,
 * callback and delivery steps must happen in that order.
 */
package com.calrofen.cmn.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.calrofen.cmn.model.BaseResponse;
import com.calrofen.cmn.pool.TaskPool;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.xutils.exception.HttpException;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.ResponseInfo;
import com.calrofen.xutils.http.callback.RequestCallBack;
import com.calrofen.xutils.http.client.HttpRequest.HttpMethod;

@SuppressLint("NewApi")
public class ApiRequest implements TaskPool.Task {

  /** 请求的ID */
  public final int requestId;

  /** 请求地址 */
  public String url;

  /** 请求方式 */
  public HttpMethod method = HttpMethod.POST;

  /** 请求参数 */
  public RequestParams params = new RequestParams();

  /** 请求监听器 */
  public ResponseListener listener;

  /** 结果解析器 */
  public ResultListener parser;

  /** 处理流程 **/
  private int phase = PHASE_SEND;

  /** 第1个阶段: 发送请求 **/
  public static final int PHASE_SEND = 1;

  /** 第2个阶段: 返回结果 **/
  public static final int PHASE_RESPONSE = 2;

  /** 返回结果 */
  ResultListener.Result result;

  /** 错误码 */
  public int errorCode;

  /** 返回状态 */
  public int statusCode;

  /* True: device info is filled into the query params
     False: device info is filled into the body params */
  public boolean persistParams = false;

  public boolean shouldCache = true;

  /**
   * Cleared just before the parser runs and set by deliverParsed, so deliverResult can tell
   * whether the parser delivered anything.
   */
  private boolean callbackFired = false;

  /**
   * One callback instance is reused for every send; both of its methods write into this request's
   * result field.
   */
  ResponseCallback responseCallback = new ResponseCallback();

  /**
   * Static handler on the main looper, so the delivery and error tasks, and with them the
   * listener, run on the UI thread for every request.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  public ApiRequest(int aRequestId, String aUrl, HttpMethod aMethod, RequestParams aParams,
                    ResponseListener aListener, ResultListener aParser) {
    url = aUrl;
    requestId = aRequestId;
    method = aMethod;
    // When aParams is null the field keeps its fresh empty RequestParams, so execute always has an
    // object to fill device info into.
    if (aParams != null) {
      params = aParams;
    }
    listener = aListener;
    parser = aParser;
  }

  public ApiRequest(int aRequestId, String aUrl, ResponseListener aListener, ResultListener aParser){
    // Shorthand for a POST with empty params.
    this(aRequestId, aUrl, HttpMethod.POST, null, aListener, aParser);
  }

  public ApiRequest(int aRequestId, String aUrl, RequestParams aParams, ResponseListener aListener, ResultListener aParser){
    this(aRequestId, aUrl, HttpMethod.POST, aParams, aListener, aParser);
  }

  @Override
  public Object execute(TaskPool.Controller controller) {
  /* 发送请求 */
    if (phase == PHASE_SEND) {
      /* Clean the old result */
      result = null;

      // Without persistParams the device info goes into the body, and a POST also gets a
      // form-urlencoded Content-Type; with persistParams the info goes into the query string
      // instead.
      if (!persistParams) {
        DeviceInfo.getInstance(MyApplication.appContext).fillBodyParams(params);
        if (method == HttpMethod.POST) {
          params.setHeader("Content-Type", "application/x-www-form-urlencoded");
        }
      } else {
        DeviceInfo.getInstance(MyApplication.appContext).fillQueryParams(params);
      }
      // The send returns before the reply arrives. ResponseCallback later requeues this request,
      // which is why the phase flips to RESPONSE here.
      HttpManager.getInstance().getHttpUtils().send(method, url, params, responseCallback);
      phase = PHASE_RESPONSE;
    } else if (phase == PHASE_RESPONSE) {
      // Second pass: hand the stored result to the parser or the listener, then reset to SEND so
      // the same object can be dispatched again.
      deliverResult();
      phase = PHASE_SEND;
    }

    return new Object();
  }

  public void setResult(ResultListener.Result result) {
    this.result = result;
  }

  /**
   * Expects result to have been set by ResponseCallback. With a parser, the raw body goes to
   * onResult, and any Throwable it raises is only printed. If onResult returns without calling
   * deliverParsed and a listener exists, a CODE_UNKNOWN ErrorTask is posted so the listener still
   * hears back.
   */
  void deliverResult(){
    if (parser != null) {//! 如果Parser不为空，则先进入Parser进行处理
      callbackFired = false;
      try {
        parser.onResult(result.body, this);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      // The parser did not call deliverParsed, so report an unknown result on the main thread
      if (!callbackFired && listener != null) {
        mainHandler.post(new ErrorTask(this, ResponseListener.Response.CODE_UNKNOWN));
      }
    } else if (listener != null) {
      int errCode = RequestEncoder.CODE_NONE;
      // Without a parser, a failed request maps to ERROR_TIMEOUT and any other status to CODE_NONE.
      switch (result.status) {
        case FAIL:
          errCode = RequestEncoder.ERROR_TIMEOUT;
          break;
      }

      // Posted for both outcomes; only errCode differs.
      mainHandler.post(new ErrorTask(this, errCode));
    }

  }

  public void setMethod(HttpMethod aMethod){
    method = aMethod;
  }

  /**
   * Called by the parser with its parsed object. For a FAIL result, the code and message are
   * overwritten with ERROR_TIMEOUT and a timeout text, whatever the parser set. The response then
   * goes to the main thread as a DeliverTask.
   */
  public void deliverParsed(BaseResponse response) {
    callbackFired = true;
    if (result != null) {
      switch (result.status) {
        case FAIL:
          response.code = RequestEncoder.ERROR_TIMEOUT;
          response.message = "网络连接超时";
          break;
      }
    }
    mainHandler.post(new DeliverTask(this, response));
  }

  /**
   * Returns false when the listener is a support or platform Fragment whose activity is null or
   * finishing, or when it is a finishing Activity. Any other listener, null included, counts as
   * attached.
   */
  public boolean isAttached() {
    if(listener instanceof Fragment){
      Fragment fragment = (Fragment) listener;
      if(fragment.getActivity() == null || fragment.getActivity().isFinishing()){
        return false;
      }
    }
    // Any Throwable from the platform Fragment check is swallowed, and that check then counts as
    // passed.
    try{
      if(listener instanceof android.app.Fragment) {
        android.app.Fragment fragment = (android.app.Fragment)listener;
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing()){
          return false;
        }
      }
    }catch(Throwable t){
    }
    if(listener instanceof Activity){
      Activity activity = (Activity) listener;
      if(activity == null || activity.isFinishing()){
        return false;
      }
    }
    return true;
  }

  /**
   * Both callbacks store the result and send the request back as MSG_RESPONSE. Delivery therefore
   * happens in execute's second pass rather than on the HTTP callback thread.
   */
  public class ResponseCallback extends RequestCallBack<String>{

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
      Message msg = Message.obtain();
      msg.what = HttpManager.MSG_RESPONSE;
      result = new ResultListener.Result(ResultListener.Status.SUCCED, ApiRequest.this, responseInfo.result);
      msg.obj = ApiRequest.this;
      HttpManager.getInstance().handler.sendMessage(msg);
    }

    @Override
    public void onFailure(HttpException e, String s) {
      Message msg = Message.obtain();
      msg.what = HttpManager.MSG_RESPONSE;
      // On failure the error string s becomes the body, so a parser sees that text instead of
      // server JSON.
      result = new ResultListener.Result(ResultListener.Status.FAIL, ApiRequest.this, s);
      msg.obj = ApiRequest.this;
      HttpManager.getInstance().handler.sendMessage(msg);
    }
  }
}
