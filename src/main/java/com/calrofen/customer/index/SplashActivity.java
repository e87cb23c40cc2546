package com.calrofen.customer.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.jfxt.customer.R;
import com.calrofen.cmn.ui.CustomToast;

public class SplashActivity extends Activity {
	private Handler handler = new Handler();
	boolean exitPending = false;
	/**
	 * Posted by showExitHint to clear exitPending after the hint window.
	 */
	private Runnable exitResetTask = new SplashFlagTask(this);
	/**
	 * Posted on each resume and removed on pause, so the main screen opens once and never after
	 * leaving.
	 */
	private Runnable jumpTask = new SplashJumpTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 关闭Activity默认的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Posted again on every resume; onPause removes it, so only one jump is ever pending.
		handler.postDelayed(jumpTask, 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(jumpTask);
	}

	@Override
	public void onBackPressed() {
		if (exitPending) {
			finish();
		} else {
			showExitHint();
		}
	}

	public void showExitHint() {
		exitPending = true;
		CustomToast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
		handler.removeCallbacks(exitResetTask);
		handler.postDelayed(exitResetTask, 2000);
	}

	/**
	 * 说明：自定义插值器
	 */
	public static class OvershootInterpolator implements Interpolator {
		private final float tension;

		public OvershootInterpolator() {
			tension = 2.0f;
		}

		/**
		 * @param tension - 缩进的数值，越大缩进越明显
		 */
		public OvershootInterpolator(float tension) {
			this.tension = tension;
		}

		public OvershootInterpolator(Context context, AttributeSet attrs) {
			this.tension = 2.0f;
		}

		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * ((tension + 1) * t + tension) + 1.0f;
		}
	}
}
