/*
 * Handles the keyboard's search action: other actions are passed on unhandled, blank or
 * whitespace-only input shows a toast, and any other text closes the suggestion popup and is
 * searched as typed, without trimming.
 */
package com.oblalor.android.html5;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 输入法的搜索键：内容为空时提示，否则搜索
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final Html5Activity activity;

	SearchEditorActionListener(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		String text = v.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			Toast.makeText(activity, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			activity.suggestionPopup.dismiss();
			activity.searchHandler.search(text);
		}
		// Consuming the action in both branches keeps the editor from running its default
		// handling.
		return true;
	}
}
