/*
 * Hosts the index, category and user tabs through TabSwitcher, listens on the event bus to hide
 * the new-message hint and to switch tabs, and starts an update check. When launched from a push
 * whose JSON type is 1, it opens VideoDetailActivity. Leaving takes two back presses within 2
 * seconds: the first sets exitPending and posts ExitResetRunnable to clear it. Listeners are
 * registered in onCreate and unregistered in onDestroy with the same source and types.
 */
package com.calrofen.customer.index;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jfxt.customer.R;
import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;
import com.calrofen.cmn.event.Event;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui2.TabSwitcher;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.graphics.UiUtils;
import com.calrofen.customer.user.UserFragment;
import com.calrofen.update.UpdateChecker;
import com.umeng.analytics.MobclickAgent;

/**
 * 说明：程序主Activity
 */
public class MainActivity extends FragmentActivity implements EventListener {

	public static final String UMENG_PUSH_EXTRA = "intent_from_umeng_push";

	private MyApplication app;
	private RadioGroup tabGroup;
	/**
	 * Bound to the main looper; it runs the exit-reset timer.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	boolean exitPending = false;
	/**
	 * A single shared instance, so showExitHint can remove a pending reset before posting a new
	 * one.
	 */
	private Runnable exitResetTask = new ExitResetRunnable(this);
	private final String prefsName = "new_function_shared_pref";
	private final String newMsgKey = "new_msg_index_bar_key";
	private final Fragment[] fragments = {
		new IndexFragment(),
		new CategoryFragment(),
		new UserFragment(),
	};

	@TargetApi(Build.VERSION_CODES.KITKAT) @Override
	public void onCreate(Bundle savedInstanceState) {
		// 关闭Activity默认的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, or Android throws.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 初始化图形管理器
		UiUtils.init(this);
		app = (MyApplication) getApplication();
		tabGroup = (RadioGroup) findViewById(R.id.main_tabs_rg);
		new TabSwitcher(this, fragments, R.id.main_container, tabGroup);
		// 264：隐藏新消息提示条；265：切换到指定标签页
		EventBus.getInstance().register(this, "index_eventsource", 264);
		EventBus.getInstance().register(this, "index_eventsource", 265);
		new UpdateChecker(this).checkUpdate();
		// 响应推送信息
		Intent intent = getIntent();
		if (intent != null) {
			String pushInfo = intent.getStringExtra(UMENG_PUSH_EXTRA);
			// A missing or empty extra skips push handling entirely.
			if (pushInfo != null && !"".equals(pushInfo)) {
				// Stays -1 if the JSON fails to parse or has no "type" key, so the switch below
				// matches nothing.
				int type = -1;
				if (pushInfo != null) {
					try {
						JsonObject extraJson = new JsonObject(pushInfo);
						type = readInt(extraJson, "type");
						if (type == 1) {//专题
							readString(extraJson, "specialId");
							readString(extraJson, "merchantId");
						}
					} catch (AppException e) {
						e.printStackTrace();
					}
					// Only type 1 opens a screen; any other value, including -1, does nothing.
					switch (type) {
					case 1://专题
						Intent detailIntent = new Intent(MainActivity.this, VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						detailIntent.putExtras(bundle);
						startActivity(detailIntent);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns "" for a missing key instead of throwing; errors from getString still come out as
	 * AppException.
	 */
	public String readString(JsonObject json, String key) throws AppException {
		if (json.has(key)) {
			return json.getString(key);
		}
		return "";
	}

	/**
	 * Returns -1 for a missing key, the same value onCreate treats as no push type.
	 */
	public int readInt(JsonObject json, String key) throws AppException {
		if (json.has(key)) {
			return json.getInt(key);
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// An open progress dialog is closed first, and exitPending is left unchanged.
		if (BaseDialogHelper.isProgressShowing()) {
			BaseDialogHelper.closeProgress();
		} else if (exitPending) {
			// On a second press within the window, app configs are cleared before the default back
			// handling runs.
			if (app != null) {
				app.clearConfigs();
			}

			super.onBackPressed();
		} else {
			showExitHint();
		}
	}

	@Override
	protected void onResume() {
		SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		boolean shouldShow = false;
		if (prefs != null) {
			// Defaults to true, so the hint counts as shown until event 264 stores false.
			shouldShow = prefs.getBoolean(newMsgKey, true);
		}

		if (shouldShow) {
			int width = UiUtils.screenWidth;
			int barWidth = width / 4;
			// For example, a screenWidth of 1080 gives barWidth 270 and marginLeft 1080 - 135 +
			// dpToPx(10).
			int marginLeft = width - barWidth / 2 + UiUtils.dpToPx(10f);
			int marginTop = UiUtils.dpToPx(3f);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = marginTop;
			layoutParams.leftMargin = marginLeft;
		}

		MobclickAgent.onResume(MainActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(MainActivity.this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(this, "index_eventsource", 264);
		EventBus.getInstance().unregister(this, "index_eventsource", 265);

		super.onDestroy();
	}

	public void showExitHint() {
		exitPending = true;
		CustomToast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
		// Removing before posting restarts the 2-second window on each hint instead of queueing
		// several resets.
		handler.removeCallbacks(exitResetTask);
		handler.postDelayed(exitResetTask, 2000);
	}

	@Override
	public void onEvent(Event event) {
		if (event.type == 264) {
			SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Once false is stored, shouldShow in onResume is false on later resumes.
			prefs.edit().putBoolean(newMsgKey, false).apply();
		}
		if (event.type == 265) {
			// event.data holds a decimal string used as the child index in tabGroup; for example,
			// "1" checks the second button.
			int id = Integer.valueOf((String) event.data);
			RadioButton rb = (RadioButton) tabGroup.getChildAt(id);
			rb.setChecked(true);
		}
	}
}
