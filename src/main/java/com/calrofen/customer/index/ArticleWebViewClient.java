/*
 * Web view client for ArticleDetailFragment: each page start records the address in the fragment's
 * history and currentUrl, and after the first page an app=1 query parameter makes it update the
 * fragment's url and run checkLogin. Links starting with tel: open the dialer instead of loading.
 */
package com.calrofen.customer.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrofen.customer.graphics.NetworkUtil;

class ArticleWebViewClient extends WebViewClient{
	final ArticleDetailFragment fragment;

	ArticleWebViewClient(ArticleDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.fragment.currentUrl = url;
		// Keeping history free of duplicates means a revisited page keeps its first position.
		if (!this.fragment.history.contains(url)) {
			this.fragment.history.add(url);
		}

		if (url != null && !this.fragment.firstLoad) {
			Bundle params = NetworkUtil.parseUrlParams(url);
			String app = params.getString("app");
			String recommend = params.getString("recommend");
			if ("1".equals(app)) {
				// Example: a url ending in /123.html gives 123.html, and splitting on the dot
				// stores 123.
				String collectId = url
						.substring(url.lastIndexOf("/") + 1);
				if (collectId != null) {
					this.fragment.url = collectId.split("\\.")[0];
				}

				this.fragment.checkLogin(this.fragment.url, recommend);
			}
		}
		// Cleared after the check, so only the very first page start is exempt.
		this.fragment.firstLoad = false;

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = false;// 是否拦截请求

		// A url starting with "tel:" opens the dial screen instead of loading, and returning true
		// stops the web view from loading it.
		if (url != null && url.startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			// 指定拨号的Action
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			this.fragment.startActivity(intent);
			ret = true;
		}

		return ret;
	}
}
