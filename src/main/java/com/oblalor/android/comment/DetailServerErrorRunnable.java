/*
 * Posted to the UI thread when the detail request's state is non-zero. It closes the progress
 * dialog and shows the network-error toast.
 */
package com.oblalor.android.comment;

/**
 * 请求失败
 * 
 */
final class DetailServerErrorRunnable implements Runnable {
	final CommentDetailListener owner;

	DetailServerErrorRunnable(CommentDetailListener owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.dismissProgressDialog();
		owner.activity.toast("网络异常，请稍候重试！");
	}
}
