/*
 * Runs after a category reply: if the fragment's activity is live and the scroll view exists, it
 * clears refreshing and ends the pull spinner; otherwise refreshing stays set.
 */
package com.calrofen.customer.index;

class CategoryLoadDoneRunnable implements Runnable {
	
	final CategoryFragment fragment;

	CategoryLoadDoneRunnable(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			if (fragment.scrollView != null) {
				fragment.refreshing = false;
				fragment.scrollView.onRefreshComplete();
			}
		}
	}

}
