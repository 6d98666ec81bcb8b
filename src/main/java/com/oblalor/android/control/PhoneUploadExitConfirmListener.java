/*
 * Exit confirmation handler: it stops the running upload, clears the isUpload flag on the
 * activity's upload state, then closes the screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadExitConfirmListener implements DialogInterface.OnClickListener {
	final PhoneUploadPhotoActivity activity;

	PhoneUploadExitConfirmListener(PhoneUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.stopUpload();
		activity.uploadState.isUpload = false;
		activity.finish();
	}
}
