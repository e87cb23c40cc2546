package com.calrofen.customer.index;

class RefreshListenerCompleteRunnable implements Runnable {

	final RefreshListener2 owner;
	
	RefreshListenerCompleteRunnable(RefreshListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Checks that the fragment is still attached and its activity not finishing before
		// touching the list view.
		if (owner.fragment.getActivity() != null && !owner.fragment.getActivity().isFinishing()) {
			if (owner.fragment.listView != null) owner.fragment.listView.onRefreshComplete();
		}
	}
}
