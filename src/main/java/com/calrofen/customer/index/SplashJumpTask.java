/*
 * Leaves the splash screen: starts MainActivity, applies the splash enter and exit animations,
 * then finishes SplashActivity so back does not return to it.
 */
package com.calrofen.customer.index;

import android.content.Intent;

import com.jfxt.customer.R;

class SplashJumpTask implements Runnable {
	final SplashActivity activity;

	SplashJumpTask(SplashActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.startActivity(new Intent(activity.getBaseContext(),
				MainActivity.class));
		activity.overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
		activity.finish();
	}
}
