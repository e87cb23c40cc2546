/*
 * Background task holding the application; doInBackground returns null without doing any work.
 */
package com.calrofen.customer.app;

import android.os.AsyncTask;

class InitTask extends AsyncTask<Void, Void, Void> {

	final MyApplication app;

	InitTask(MyApplication app) {
		this.app = app;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// Does no background work.
		return null;
	}

}
