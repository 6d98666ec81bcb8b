/*
 * Click listener that holds its list activity; each tap calls the activity's static navigateBack
 * with that activity.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * 返回箭头：退一级（关搜索框，或从小区列表回到街道、从街道回到区域）
 */
final class BackClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	BackClickListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		XiaoQuListActivity.navigateBack(activity);
	}
}
