package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Takes taps on the bottom bar outside its two tabs, so they do not reach the list beneath.
 */
final class BottomBarClickListener implements View.OnClickListener {
	final LifePhoneBookActivity activity;

	BottomBarClickListener(LifePhoneBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
