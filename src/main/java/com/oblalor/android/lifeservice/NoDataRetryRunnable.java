/*
 * While the first load is active it shows the network error dialog. On a later page it toasts,
 * steps query.pageIndex back so the same page is requested again, and resets the footer to state
 * 0.
 */
package com.oblalor.android.lifeservice;

final class NoDataRetryRunnable implements Runnable {
	final ListLoadCallback callback;
	NoDataRetryRunnable(ListLoadCallback callback) {
		this.callback = callback;
	}
	public final void run() {
		if (callback.activity.isLoading) {
			callback.activity.showNetworkErrorDialog();
		} else {
			callback.activity.toast("网络异常，请稍候重试！");
			// The guard keeps pageIndex from dropping below 0.
			if (callback.activity.query.pageIndex > 0) {
				callback.activity.query.pageIndex--;
			}
			callback.activity.listView.setFooterState(0);
		}
	}
}
