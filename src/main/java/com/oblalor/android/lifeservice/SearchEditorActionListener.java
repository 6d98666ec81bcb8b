/*
 * Runs the shared search only for the IME search action. Returning true consumes that action,
 * while other actions return false so the editor keeps its default handling.
 */
package com.oblalor.android.lifeservice;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘上的搜索键与搜索按钮相同
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final XiaoQuListActivity activity;

	SearchEditorActionListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		SearchButtonClickListener.search(activity);
		return true;
	}
}
