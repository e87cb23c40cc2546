/*
 * Clears MainActivity's exitPending, ending the window in which a second back press exits.
 */
package com.calrofen.customer.index;

class ExitResetRunnable implements Runnable {
	final MainActivity activity;

	ExitResetRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
