/*
 * Click handler that starts the photo upload on PhoneUploadPhotoActivity whenever its view is
 * tapped.
 */
package com.oblalor.android.control;

import android.view.View;

final class PhoneUploadClickListener implements View.OnClickListener {
	final PhoneUploadPhotoActivity activity;

	PhoneUploadClickListener(PhoneUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startUpload();
	}
}
