/*
 * Shows an article page in a web view inside VideoDetailActivity, loading the address from the
 * launching intent and taking the title-bar title and collected state from the same intent.
 * ArticleWebViewClient and WebTitleListener write into the package-visible fields history,
 * currentUrl and titleMap as pages start and titles arrive. The back key uses those fields to
 * restore the previous page's title before going back in the web view. Collect clicks send the url
 * field through VideoRequest, and a response with request id 8194 flips the title bar's collected
 * flag. The fragment registers with EventBus in onCreateView and unregisters with the same key and
 * id in onDestroy.
 */
package com.calrofen.customer.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jfxt.customer.R;
import com.calrofen.cmn.event.Event;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.http.ResponseListener.Response;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.ProgressWebView;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.update.VideoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleDetailFragment extends BaseFragment implements EventListener {

	private ProgressWebView webView;
	/**
	 * Page addresses in the order they first started, appended by ArticleWebViewClient without
	 * duplicates; the back handler indexes into it by titleMap's size.
	 */
	List<String> history = new ArrayList<String>();
	/**
	 * Created by WebTitleListener when the first title arrives, so it stays null until a page
	 * reports one; each entry is keyed by the address current at that moment.
	 */
	Map<String, String> titleMap;
	/**
	 * Cleared after the first onPageStarted, so the app=1 check in ArticleWebViewClient skips the
	 * initial page.
	 */
	boolean firstLoad = true;
	/**
	 * Starts as the intent's video_url; ArticleWebViewClient may replace it with the last path
	 * segment of an app=1 page, and whatever it holds is what collect submits.
	 */
	String url;
	String currentUrl;
	String currentTitle;
	TitleBarView titleBar;
	public boolean isAnimating = false;
	boolean isAnimatingOut = false;
	private Animation.AnimationListener animationListener = new ArticleAnimationListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View articleView = inflater.inflate(R.layout.detail_article,container, false);
		
		// Must run before initViews and the load below, because url is only filled from the intent
		// here.
		readIntentUrl();
		initViews(articleView);
		
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		
		EventBus.getInstance().register(this, "share_eventsource", 513);

		return articleView;
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
		// The web view is paused together with the fragment and resumed at the end of onResume.
		webView.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		// The cast assumes the host is VideoDetailActivity; the title bar is taken only on the
		// first resume that finds titleBar null, so the intent is read once.
		VideoDetailActivity videoDetailActivity = (VideoDetailActivity) getActivity();
		if(videoDetailActivity != null && titleBar == null){
			titleBar = videoDetailActivity.detailTitleBar;
			
			//标题
			String title = "";
			// An is_collect of 1 shows the item as collected; any other value or a missing extra
			// shows it uncollected.
			int isCollect = 0;
			Intent intent = getActivity().getIntent();
			if (intent != null) {
				title = intent.getStringExtra("INTENT_ARG_TITLE");
				isCollect = intent.getIntExtra("is_collect", 0);
			}
			
			if(isCollect == 1){
				titleBar.setCollected(true);
			}else{
				titleBar.setCollected(false);
			}
			
			// A missing or empty title falls back to the fixed heading, without the extra margin
			// call.
			if (!TextUtils.isEmpty(title)) {
				titleBar.setTitle(title);
				titleBar.setTitleMargin();
			}else{
				titleBar.setTitle("文章详情");
			}
			
		}
		webView.onResume();
	}

	private void initViews(View parent) {
		FrameLayout videofullView = (FrameLayout) parent.findViewById(R.id.video_fullView);
		webView = (ProgressWebView) parent.findViewById(R.id.article_detail_webview);
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存：
	    
		webView.setFullView(videofullView);
		
		// Private app directory named database, used below as the geolocation database path.
		String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		
		// 启用地理定位
		webView.getSettings().setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webView.getSettings().setGeolocationDatabasePath(dir);
		
		 // 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.setOnTitleListener(new WebTitleListener(this));

		webView.setWebViewClient(new ArticleWebViewClient(this));
		
	}
	

	private void readIntentUrl() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			url = intent.getStringExtra("video_url");
		}
	}
	
	/**
	 * Called by ArticleWebViewClient for app=1 pages; its body only runs the network check with
	 * true as the second argument.
	 */
	void checkLogin(String url, String recommend){
		NetworkUtil.isNetworkAvailable(getActivity(), true);
	}

	@Override
	public void onDestroy() {
		// The web view is stopped and destroyed before super.onDestroy.
		history.clear();
		webView.stopLoading();
		webView.destroy();
		EventBus.getInstance().unregister(this, "share_eventsource", 513);
		super.onDestroy();
	}
	
	@Override
	public void onBarClick(View v, int id, String txt) {
		// The back icon closes the screen; this only runs while the activity is alive.
		if(id == TitleBarView.TITLE_BAR_BACK_ICON && getActivity() != null && !getActivity().isFinishing()){
			getActivity().onBackPressed();
		}
		// Back key: a showing progress dialog is closed first; otherwise the web view steps back
		// if it can, and only then does the activity handle back.
		if(id == TitleBarView.TITLE_KEYCODE_BACK){//返回
			if(BaseDialogHelper.isProgressShowing()){
				BaseDialogHelper.closeProgress();
            }else if(webView.canGoBack()){
				
				if(titleMap != null && titleMap.size() > 0){
					if(titleBar != null){
						// Drops the current page's title, then finds the previous page by
						// titleMap's remaining size. Example: three pages visited, three titles
						// stored; after removing the current one the size is 2, so history.get(1),
						// the second page, supplies the title. If titleMap holds more entries than
						// history, the web view's original url is used instead.
						titleMap.remove(currentUrl);
						if(titleMap.size() > 0){
							String currentUrl = null;
							if(titleMap.size() <= history.size()){
								currentUrl = history.get(titleMap.size()-1);
							}else{
								currentUrl = webView.getOriginalUrl();
							}
                            titleBar.setTitle(titleMap.get(currentUrl));
						}
					}
				}
				// Goes back only after the title has been switched, so the bar already shows the
				// target page's title.
				webView.goBack();
				
			}else{
				getActivity().onBackPressed();
			}
		}
		if(id == TitleBarView.TITLE_COLLECT){//收藏
			// Submits the url field, which may have been replaced by ArticleWebViewClient since
			// the intent was read.
			VideoRequest.getInstance().submitCollect(this, url);
		}
		
	}

	@Override
	public void onEvent(Response response) {
		super.onEvent(response);
		switch(response.requestId){
		// On success the collected flag toggles from its current state; on failure it is forced
		// off. Both paths show the response message.
		case 8194:
			if(response.code == Response.CODE_SUCCESS){
				if(titleBar != null){
					if(titleBar.isCollected()){
						titleBar.setCollected(false);
					}else{
						titleBar.setCollected(true);
					}
				}
				CustomToast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
			}else{
				if(titleBar != null)
					titleBar.setCollected(false);
				CustomToast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(Event event) {
		
	}

}
