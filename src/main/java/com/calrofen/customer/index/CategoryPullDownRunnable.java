/*
 * Ends the spinner for a pull-down that came while a load was running, without touching
 * refreshing, only when the activity is live and the scroll view exists.
 */
package com.calrofen.customer.index;

class CategoryPullDownRunnable implements Runnable {
	
	final CategoryRefreshListener listener;

	CategoryPullDownRunnable(CategoryRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()) {
			if (listener.fragment.scrollView != null) listener.fragment.scrollView.onRefreshComplete();
		}
	}
}
