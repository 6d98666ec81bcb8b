/*
 * Closes the progress dialog of the activity held by a PostDetailCallback and shows a
 * network-error toast, in that order.
 */
package com.oblalor.android.comment;

/**
 * 关闭等待框弹出错误提示
 * 
 */
final class DismissAndNetworkErrorRunnable implements Runnable {
	final PostDetailCallback owner;

	DismissAndNetworkErrorRunnable(PostDetailCallback callback) {
		this.owner = callback;
	}

	public final void run() {
		owner.activity.dismissProgressDialog();
		owner.activity.toast("网络异常，请稍候重试！");
	}
}
