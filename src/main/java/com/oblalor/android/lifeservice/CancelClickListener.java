/*
 * Click listener that finishes the list activity on each tap; no result is set here before finish.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * 取消：不选小区，关闭选择页
 */
final class CancelClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	CancelClickListener(XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
