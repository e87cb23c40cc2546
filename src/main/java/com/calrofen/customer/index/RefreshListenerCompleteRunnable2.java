package com.calrofen.customer.index;

class RefreshListenerCompleteRunnable2 implements Runnable {

	final RefreshListener2 owner;
	
	RefreshListenerCompleteRunnable2(RefreshListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Posted task; it only ends the refresh if the fragment's activity is still alive and not
		// finishing.
		if (owner.owner.getActivity() != null && !owner.owner.getActivity().isFinishing()) {
			if (owner.owner.listView != null) owner.owner.listView.onRefreshComplete();
		}
	}
}
