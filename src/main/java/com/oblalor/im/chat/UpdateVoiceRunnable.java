/*
 * Runs on the UI thread after a voice upload succeeds and tells the activity the message was sent.
 */
package com.oblalor.im.chat;

final class UpdateVoiceRunnable implements Runnable {
	final VoiceUploadCallback owner;

	UpdateVoiceRunnable(VoiceUploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.adapter.activity.notifySent(owner.message);
	}
}
