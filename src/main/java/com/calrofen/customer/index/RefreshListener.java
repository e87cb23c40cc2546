/*
 * Pull-to-refresh handler for IndexFragment's list. Pulling down restarts from page 1 and marks a
 * reload so the 4097 response clears old rows, unless a load is already running. Pulling up
 * requests the next page only when the last page was not empty and nothing is loading; otherwise
 * it resets pageNumber to 1 and just closes the indicator.
 */
package com.calrofen.customer.index;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final IndexFragment fragment;

	RefreshListener(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!fragment.isLoading) {
			fragment.pageNumber = 1;
			fragment.isEmpty = false;
			fragment.isLoading = true;
			fragment.isReloading = true;
			fragment.loadVideos();
		} else {
			fragment.handler.postDelayed(new PullDownCompleteTask(this), 0);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!fragment.isEmpty && !fragment.isLoading) {
			fragment.pageNumber++;
			fragment.loadVideos();
		} else {
			fragment.pageNumber = 1;
			fragment.handler.postDelayed(new PullUpCompleteTask(this), 0);
		}
	}

}
