/*
 * Click listener that holds its list activity and, on each tap, sets the activity's centerEditText
 * to empty text.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * 清空搜索框
 */
final class ClearClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	ClearClickListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.centerEditText.setText("");
	}
}
