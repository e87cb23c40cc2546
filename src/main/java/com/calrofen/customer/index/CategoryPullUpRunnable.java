/*
 * Posted 200ms after a pull-up; it only ends the spinner, with no load, when the fragment's
 * activity is live and the scroll view exists.
 */
package com.calrofen.customer.index;

class CategoryPullUpRunnable implements Runnable {
	
	final CategoryRefreshListener listener;

	CategoryPullUpRunnable(CategoryRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()) {
			if (listener.fragment.scrollView != null) listener.fragment.scrollView.onRefreshComplete();
		}
	}
}
