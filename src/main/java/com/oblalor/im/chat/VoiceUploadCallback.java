/*
 * Receives upload events for a voice message. On success it stores the returned URL on the message
 * and posts UpdateVoiceRunnable to the UI thread so the activity can mark it sent.
 */
package com.oblalor.im.chat;

import com.oblalor.im.message.VoiceChatItem;
import com.oblalor.im.util.UploadCallback;

final class VoiceUploadCallback implements UploadCallback {
	final ChatDetailAdapter adapter;
	final VoiceChatItem message;

	VoiceUploadCallback(ChatDetailAdapter adapter, VoiceChatItem message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onSuccess(String url) {
		message.url = url;
		adapter.activity.runOnUiThread(new UpdateVoiceRunnable(this));
	}

	@Override
	public final void onProgress(int value) {
	}

	@Override
	public final void onFailure() {
	}
}
