package com.calrofen.customer.index;

/**
 * Closes the refresh indicator after a no-network attempt and clears isLoading.
 */
class NoNetworkCompleteTask implements Runnable {
	final IndexFragment fragment ;
	
	NoNetworkCompleteTask(IndexFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.isLoading = false;
		if (fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()
				&& fragment.listView != null)
			fragment.listView.onRefreshComplete();
	}
}
