package com.calrofen.customer.index;

class CategoryNoNetworkRunnable implements Runnable {
	
	final CategoryFragment fragment;

	CategoryNoNetworkRunnable(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Ends the spinner offline and clears refreshing, so a later pull loads again.
		fragment.refreshing = false;
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			if (fragment.scrollView != null) fragment.scrollView.onRefreshComplete();
		}
	}

}
