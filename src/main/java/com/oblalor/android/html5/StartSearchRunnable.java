/*
 * When run, shows the suggestion popup through showSuggestions, so the step can be posted to run
 * later.
 */
package com.oblalor.android.html5;

/**
 * 进入页面即打开搜索框
 */
final class StartSearchRunnable implements Runnable {
	final Html5Activity activity;

	StartSearchRunnable(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.suggestionPopup.showSuggestions();
	}
}
