/*
 * Runnable that, when run, tells the category list activity's title bar to show its suggestions.
 */
package com.oblalor.android.control;

final class CategoryRefreshTask implements Runnable {
	final CategoryPostListActivity activity;

	CategoryRefreshTask(CategoryPostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.titleBar.showSuggestions();
	}
}
