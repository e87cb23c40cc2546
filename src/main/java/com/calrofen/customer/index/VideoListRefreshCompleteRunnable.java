package com.calrofen.customer.index;

class VideoListRefreshCompleteRunnable implements Runnable {

	final VideoListFragment owner;

	VideoListRefreshCompleteRunnable(VideoListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Clears isLoading, then ends the pull spinner only while the fragment is attached and the
		// list view exists.
		owner.isLoading = false;
		if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
			if (owner.listView != null) owner.listView.onRefreshComplete();
		}
	}
}
