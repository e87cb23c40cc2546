package com.calrofen.customer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver every BaseActivity holds and unregisters in onStop; nothing registers it, so it
 * receives nothing.
 */
class ActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty, so any broadcast delivered here has no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
