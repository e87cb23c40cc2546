/*
 * Hosts ArticleDetailFragment in the base container and makes it the title bar listener, so title
 * bar clicks and the hardware back key go to that fragment. Callers such as VideoItemClickListener
 * put extras under the ARG_ keys.
 */
package com.calrofen.customer.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.jfxt.customer.R;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class VideoDetailActivity extends BaseActivity implements ResponseListener {
	public static final String ARG_TITLE = "INTENT_ARG_TITLE";
	public static final String ARG_VIDEO_URL = "video_url";
	public static final String ARG_IS_COLLECT = "is_collect";

	public WebView webView;
	public TitleBarView detailTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 重建时碎片已由保存的状态恢复
		if (savedInstanceState == null)
			getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.base_container, new ArticleDetailFragment())
				.commitAllowingStateLoss();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Only an ArticleDetailFragment becomes titleBarListener; other fragments are ignored.
		if (fragment instanceof ArticleDetailFragment) {
			try {
				titleBarListener = (ArticleDetailFragment) fragment;
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		this.detailTitleBar = titleBar;
		detailTitleBar.setBackIconVisibility(View.VISIBLE);
		detailTitleBar.setBackIconResource(R.drawable.selector_login_close);
		detailTitleBar.setCollectBtnVisible();
		detailTitleBar.setOnTitleBarListener(titleBarListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed and passed to the listener as TITLE_KEYCODE_BACK with a null
		// view, so the activity does not close by itself; other keys return false without calling
		// super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (titleBarListener != null) {
				titleBarListener.onBarClick(null, TitleBarView.TITLE_KEYCODE_BACK, "");
			}
			handled = true;
		}

		return handled;
	}
}
