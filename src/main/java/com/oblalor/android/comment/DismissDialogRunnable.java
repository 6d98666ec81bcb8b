/*
 * Closes the progress dialog of the activity held by a PostDetailCallback, without showing any
 * message.
 */
package com.oblalor.android.comment;

/**
 * 关闭等待框
 * 
 */
final class DismissDialogRunnable implements Runnable {
	final PostDetailCallback owner;

	DismissDialogRunnable(PostDetailCallback callback) {
		this.owner = callback;
	}

	public final void run() {
		owner.activity.dismissProgressDialog();
	}
}
