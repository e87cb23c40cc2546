/*
 * Clears SplashActivity's exitPending flag when run.
 */
package com.calrofen.customer.index;

class SplashFlagTask implements Runnable{
	
	final SplashActivity activity;

	SplashFlagTask(SplashActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.exitPending = false;
	}
}
