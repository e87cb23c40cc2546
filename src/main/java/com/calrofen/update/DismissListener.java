/*
 * Dialog button listener that closes the dialog and does nothing else. UpdateChecker uses it for
 * the button that declines an update.
 */
package com.calrofen.update;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
	final UpdateChecker owner;

	DismissListener(UpdateChecker updateChecker) {
		owner = updateChecker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
