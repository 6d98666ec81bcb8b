/*
 * Puts a chosen term into the search box, closes the suggestions and searches it, filling the box
 * first so it shows what was searched.
 */
package com.oblalor.android.html5;

/**
 * 按选中的搜索词搜索
 */
final class SearchTermRunnable implements Runnable {
	final Html5Activity activity;
	final String term;

	SearchTermRunnable(Html5Activity activity, String term) {
		this.activity = activity;
		this.term = term;
	}

	@Override
	public void run() {
		activity.searchEditText.setText(term);
		activity.suggestionPopup.dismiss();
		activity.searchHandler.search(term);
	}
}
