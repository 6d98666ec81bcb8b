package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Bottom tab "my xiaoqu": shows the saved xiaoqu's fragment, or the xiaoqu picker when none is
 * saved yet.
 */
final class MyXiaoQuTabClickListener implements View.OnClickListener {
	final LifePhoneBookActivity activity;

	MyXiaoQuTabClickListener(LifePhoneBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.switchTab("lvmyxq");
	}
}
