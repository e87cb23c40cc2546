package com.calrofen.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;

/**
 * Bound to the main looper, so the toast runs on the UI thread.
 */
class ToastHandler extends Handler{
	final UpdateChecker owner;
	ToastHandler(UpdateChecker updateChecker, Looper mainLooper) {
		super(mainLooper);
		owner = updateChecker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case UpdateChecker.RESULT_OK:
				CustomToast.makeText(owner.activity, "开始下载", Toast.LENGTH_SHORT)
						.show();
				break;
		}
	}
}
