/*
 * Runs 200 ms after a list response: if the activity is alive and the list exists, it clears
 * isLoading and ends the refresh indicator.
 */
package com.calrofen.customer.index;

class ListLoadCompleteTask implements Runnable {
	final IndexFragment fragment ;
	
	ListLoadCompleteTask(IndexFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()
				&& fragment.listView != null) {
			fragment.isLoading = false;
			fragment.listView.onRefreshComplete();
		}
	}
}
