/*
 * Dialog handler that stops the upload and closes the screen; unlike the exit handler, it leaves
 * uploadState.isUpload unchanged.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadFinishListener implements DialogInterface.OnClickListener {
	final PhoneUploadPhotoActivity activity;

	PhoneUploadFinishListener(PhoneUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.stopUpload();
		activity.finish();
	}
}
