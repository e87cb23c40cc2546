/*
 * Posted when a pull-down arrives during a load: ends the refresh indicator while the activity is
 * alive, leaving isLoading to the running load.
 */
package com.calrofen.customer.index;

class PullDownCompleteTask implements Runnable {
	final RefreshListener listener;

	PullDownCompleteTask(RefreshListener listener) {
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
