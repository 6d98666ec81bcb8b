/*
 * Handles a list response whose status is not "0". During the first load it shows the network
 * error dialog and the server message is not shown. Otherwise it toasts the server's errDetail
 * text, rolls pageIndex back by one but not below 0, and resets the footer.
 */
package com.oblalor.android.lifeservice;

final class ServerErrorRetryRunnable implements Runnable {
	final ListLoadCallback callback;
	final String message;
	ServerErrorRetryRunnable(ListLoadCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}
	public final void run() {
		if (callback.activity.isLoading) {
			callback.activity.showNetworkErrorDialog();
		} else {
			callback.activity.toast(message);
			if (callback.activity.query.pageIndex > 0) {
				callback.activity.query.pageIndex--;
			}
			callback.activity.listView.setFooterState(0);
		}
	}
}
