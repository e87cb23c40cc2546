/*
 * Ends the list's pull spinner after a pull-up, only while the fragment's activity is live and the
 * list view exists; isLoading is left alone.
 */
package com.calrofen.customer.index;

class VideoListPullUpRunnable implements Runnable {

	final VideoListRefreshListener owner;
	
	VideoListPullUpRunnable(VideoListRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing()) {
			if (owner.fragment.listView != null) owner.fragment.listView.onRefreshComplete();
		}
	}
}
