/*
 * Keeps the banner dots and the fragment's currentPage in step with whichever page the user or the
 * timer selects, so auto-scroll continues from it.
 */
package com.calrofen.customer.index;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final IndexFragment fragment;

	PageChangeListener(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		fragment.dotGroup.check(fragment.dotGroup.getChildAt(position).getId());
		fragment.currentPage = position;
	}
}
