/*
 * Posted when a pull-up cannot load more: only ends the refresh indicator, and only while the
 * activity is alive and the list exists.
 */
package com.calrofen.customer.index;

class PullUpCompleteTask implements Runnable {
	final RefreshListener listener;

	PullUpCompleteTask(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.fragment.getActivity() != null
				&& !listener.fragment.getActivity().isFinishing()
				&& listener.fragment.listView != null)
			listener.fragment.listView.onRefreshComplete();
	}
}
