/*
 * Main-looper handler that, for each message from the banner timer, smoothly scrolls the ViewPager
 * to the fragment's currentPage.
 */
package com.calrofen.customer.index;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollHandler extends Handler {
	
	final IndexFragment fragment;

	ScrollHandler(IndexFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		fragment.viewPager.setCurrentItem(fragment.currentPage, true);
	}

}
