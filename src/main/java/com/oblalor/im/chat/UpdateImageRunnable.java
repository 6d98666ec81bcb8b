/*
 * Runs on the UI thread after a picture upload succeeds and tells the activity the message was
 * sent.
 */
package com.oblalor.im.chat;

final class UpdateImageRunnable implements Runnable {
	final ImageUploadCallback owner;

	UpdateImageRunnable(ImageUploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.adapter.activity.notifySent(owner.message);
	}
}
