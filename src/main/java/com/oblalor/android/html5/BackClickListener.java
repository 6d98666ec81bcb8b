/*
 * Back button handler that asks the activity's search handler to go back, passing whether history
 * is enabled.
 */
package com.oblalor.android.html5;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final Html5Activity activity;

	BackClickListener(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchHandler.goBack(activity.historyEnabled);
	}
}
