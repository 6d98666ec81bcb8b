/*
 * The search button handler; search is shared with the keyboard's search action, so both paths
 * validate input the same way.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * 搜索按钮：按输入的名字搜小区（选了区域时只在该区域里搜），结果按未分类列表显示
 */
final class SearchButtonClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	SearchButtonClickListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		search(activity);
	}

	static void search(XiaoQuListActivity activity) {
		String keyword = activity.centerEditText.getText().toString().trim();
		// Blank or whitespace-only input only shows a toast, and no request is made.
		if (keyword.length() == 0) {
			activity.toast("请输入小区名称");
			return;
		}
		activity.inputMethodManager.hideSoftInputFromWindow(activity.centerEditText.getWindowToken(), 0);
		// The second argument is true only once selectedXiaoqu has been set by a district tap.
		XiaoQuListActivity.loadXiaoqu(activity, activity.selectedXiaoqu != null, false, keyword, true, false);
	}
}
