/*
 * Clear button handler that empties the search box; when SearchTextWatcher is attached, the empty
 * text also hides the button.
 */
package com.oblalor.android.html5;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final Html5Activity activity;

	ClearSearchClickListener(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setText("");
	}
}
