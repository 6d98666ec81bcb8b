/*
 * Posted to the UI thread when a successful detail response carried no InputStream. It closes the
 * progress dialog and shows a network-error toast.
 */
package com.oblalor.android.comment;

/**
 * 没有返回数据
 * 
 */
final class DetailNetworkErrorRunnable implements Runnable {
	final CommentDetailListener owner;

	DetailNetworkErrorRunnable(CommentDetailListener owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.dismissProgressDialog();
		owner.activity.toast("网络异常，请稍候重试！");
	}
}
