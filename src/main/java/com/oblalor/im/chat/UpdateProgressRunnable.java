package com.oblalor.im.chat;

/**
 * Redraws the list on the UI thread after ImageUploadCallback stored a new upload percent.
 */
final class UpdateProgressRunnable implements Runnable {
	final ImageUploadCallback parent;

	UpdateProgressRunnable(ImageUploadCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.adapter.notifyDataSetChanged();
	}
}
