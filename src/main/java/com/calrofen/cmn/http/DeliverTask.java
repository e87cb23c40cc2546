/*
 * Runs on the main thread to hand a parsed BaseResponse to the request's listener, wrapped in a
 * Response with its code, message and requestId. Nothing is delivered unless isAttached reports
 * the listener as alive.
 */
package com.calrofen.cmn.http;

import android.app.Activity;
import android.widget.Toast;

import com.calrofen.cmn.model.BaseResponse;
import com.calrofen.cmn.ui.CustomToast;

class DeliverTask implements Runnable {

  final ApiRequest request;
	private final BaseResponse response;
	
	DeliverTask(ApiRequest request, BaseResponse response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
    if(request.isAttached()) {
      // For code 1015 with an Activity listener, a short toast asking the user to log in is shown
      // first.
      if(response.code == 1015){
        if(request.listener instanceof Activity){
          Activity activity = (Activity) request.listener;
          CustomToast.makeText(activity, "您没有登录,请登录", Toast.LENGTH_SHORT).show();
        }
      }
		  // The listener is still notified after the 1015 branch.
		  if (request.listener != null) {
			  request.listener.onEvent(new ResponseListener.Response(response.code, response, response.message, request.requestId));
		  }
    }
	}

}
