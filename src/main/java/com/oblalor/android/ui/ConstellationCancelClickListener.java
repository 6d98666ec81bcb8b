/*
 * Holds the picker activity and ends it on tap, without writing anything back first.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 选择星座页的“取消”：不保存，直接关闭
 */
final class ConstellationCancelClickListener implements View.OnClickListener {
	final ConstellationActivity activity;

	ConstellationCancelClickListener(ConstellationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
