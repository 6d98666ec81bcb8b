/*
 * Dialog button handler that asks PhoneUploadPhotoActivity to retry the photo upload, whichever
 * button the dialog reports.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadRetryListener implements DialogInterface.OnClickListener {
	final PhoneUploadPhotoActivity activity;

	PhoneUploadRetryListener(PhoneUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.retryUpload();
	}
}
