/*
 * Routes pulls on the category scroll view. A pull-down starts a load unless one is running, in
 * which case it only ends the spinner; a pull-up never loads.
 */
package com.calrofen.customer.index;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	final CategoryFragment fragment;

	CategoryRefreshListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// refreshing is set before the load starts, so a second pull during the request takes the
		// else branch.
		if (!fragment.refreshing) {
			fragment.refreshing = true;
			fragment.loadCategories();
		} else
			fragment.handler.postDelayed(new CategoryPullDownRunnable(this), 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.handler.postDelayed(new CategoryPullUpRunnable(this), 200);
	}
}
