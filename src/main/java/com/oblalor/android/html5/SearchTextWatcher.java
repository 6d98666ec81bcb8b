/*
 * Watches the search box and shows the clear button only while the box holds text; only
 * afterTextChanged does any work.
 */
package com.oblalor.android.html5;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框有内容时显示清除按钮
 */
final class SearchTextWatcher implements TextWatcher {
	final Html5Activity activity;

	SearchTextWatcher(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The null check lets the watcher run before the clear button exists.
		if (activity.clearButton != null) {
			activity.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}
}
