/*
 * Ends the list's pull spinner after a pull-down, only while the fragment's activity is live and
 * the list view exists; isLoading is left alone.
 */
package com.calrofen.customer.index;

class VideoListPullDownRunnable implements Runnable {

	final VideoListRefreshListener owner;
	
	VideoListPullDownRunnable(VideoListRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing()) {
			if (owner.fragment.listView != null) owner.fragment.listView.onRefreshComplete();
		}
	}
}
