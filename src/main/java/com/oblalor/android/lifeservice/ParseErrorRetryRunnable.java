/*
 * Runs after an exception while reading or parsing a list page and reacts like the no-data case.
 * It shows the dialog during the first load; otherwise it toasts, rolls pageIndex back by one but
 * not below 0, and sets footer state 0.
 */
package com.oblalor.android.lifeservice;

final class ParseErrorRetryRunnable implements Runnable {
	final ListLoadCallback callback;
	ParseErrorRetryRunnable(ListLoadCallback callback) {
		this.callback = callback;
	}
	public final void run() {
		if (callback.activity.isLoading) {
			callback.activity.showNetworkErrorDialog();
		} else {
			callback.activity.toast("网络异常，请稍候重试！");
			if (callback.activity.query.pageIndex > 0) {
				callback.activity.query.pageIndex--;
			}
			callback.activity.listView.setFooterState(0);
		}
	}
}
