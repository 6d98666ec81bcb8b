/*
 * Switches the title bar into input mode: the search bar, title and left text button hide, and the
 * input box, right button and left image button show.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索条：标题换成输入框和搜索按钮，左边换成返回箭头，弹出键盘
 */
final class SearchInputClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	SearchInputClickListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchInputView.setVisibility(View.GONE);
		activity.centerTitleContainer.setVisibility(View.GONE);
		activity.centerInputContainer.setVisibility(View.VISIBLE);
		activity.rightImageButton.setVisibility(View.VISIBLE);
		activity.leftImageButton.setVisibility(View.VISIBLE);
		activity.leftTextButton.setVisibility(View.GONE);
		// Focus comes first because showSoftInput acts on the focused edit text; the keyboard then
		// opens on it.
		activity.centerEditText.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.centerEditText, InputMethodManager.SHOW_IMPLICIT);
	}
}
