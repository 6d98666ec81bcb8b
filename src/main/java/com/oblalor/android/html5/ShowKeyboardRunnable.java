/*
 * When run, requests the soft keyboard for the search box with no flags.
 */
package com.oblalor.android.html5;

/**
 * 打开搜索框后弹出输入法
 */
final class ShowKeyboardRunnable implements Runnable {
	final Html5Activity activity;

	ShowKeyboardRunnable(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inputMethodManager.showSoftInput(activity.searchEditText, 0);
	}
}
