/*
 * Receives upload events for a picture message and passes them to the UI. Success stores the
 * returned URL in picUrl and progress stores the percent in picSize; each is followed by a
 * runnable posted to the activity's UI thread.
 */
package com.oblalor.im.chat;

import com.oblalor.im.message.PicContent;
import com.oblalor.im.util.UploadCallback;

final class ImageUploadCallback implements UploadCallback {
	final ChatDetailAdapter adapter;
	final PicContent message;

	ImageUploadCallback(ChatDetailAdapter adapter, PicContent message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onSuccess(String url) {
		message.picUrl = url;
		// On the UI thread, the activity is told the message was sent, now carrying its uploaded
		// URL.
		adapter.activity.runOnUiThread(new UpdateImageRunnable(this));
	}

	@Override
	public final void onProgress(int percent) {
		message.picSize = percent;
		adapter.activity.runOnUiThread(new UpdateProgressRunnable(this));
	}

	@Override
	public final void onFailure() {
	}
}
