/*
 * Stores each title the web view reports under the address current at that moment, creating
 * titleMap on first use, and shows it in the title bar once one is attached.
 */
package com.calrofen.customer.index;

import com.calrofen.cmn.ui.ProgressWebView;

import java.util.HashMap;

class WebTitleListener implements ProgressWebView.OnTitleListener {
	final ArticleDetailFragment fragment;

	WebTitleListener(ArticleDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void setTitle(String title) {
		fragment.currentTitle = title; // 获取标题

		if (fragment.titleMap == null) {
			fragment.titleMap = new HashMap<String, String>();
		}
		// currentUrl was set by the latest onPageStarted; the back handler reads these entries to
		// restore earlier titles.
		fragment.titleMap.put(fragment.currentUrl, fragment.currentTitle);

		if (fragment.titleBar != null) {
			fragment.titleBar.setTitle(fragment.currentTitle);
		}
	}
}
