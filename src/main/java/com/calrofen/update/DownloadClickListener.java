/*
 * Dialog button listener that closes the update dialog and then asks its UpdateChecker to download
 * the VersionInfo it was built with.
 */
package com.calrofen.update;

import android.content.DialogInterface;

import com.calrofen.cmn.model.VersionInfo;

class DownloadClickListener implements DialogInterface.OnClickListener{
	final UpdateChecker owner;
	private final VersionInfo versionInfo;

	DownloadClickListener(UpdateChecker updateChecker, VersionInfo versionInfo) {

		owner = updateChecker;
		this.versionInfo = versionInfo;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed first, so it is gone before the download toast appears and the
		// request is made.
		owner.startDownload(versionInfo);
	}
}
