/*
 * Posted to the UI thread when reading or parsing the detail body throws. It closes the progress
 * dialog and shows the network-error toast.
 */
package com.oblalor.android.comment;

/**
 * 解析异常
 * 
 */
final class DetailParseErrorRunnable implements Runnable {
	final CommentDetailListener owner;

	DetailParseErrorRunnable(CommentDetailListener owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.dismissProgressDialog();
		owner.activity.toast("网络异常，请稍候重试！");
	}
}
