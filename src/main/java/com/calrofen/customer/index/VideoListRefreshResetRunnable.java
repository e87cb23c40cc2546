/*
 * Clears isLoading and ends the spinner together, only when the activity is live and the list view
 * exists; otherwise isLoading stays set.
 */
package com.calrofen.customer.index;

class VideoListRefreshResetRunnable implements Runnable {

	final VideoListFragment owner;
	
	VideoListRefreshResetRunnable(VideoListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
			if (owner.listView != null) {
				owner.isLoading = false;
				owner.listView.onRefreshComplete();
			}
		}
	}
}
