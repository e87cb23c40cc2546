package com.calrofen.customer.index;

class CategoryNoNetworkRunnable implements Runnable {
	
	final CategoryFragment fragment;

	CategoryNoNetworkRunnable(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Ends the spinner offline without clearing refreshing, so later pulls are also swallowed.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			if (fragment.scrollView != null) fragment.scrollView.onRefreshComplete();
		}
	}

}
