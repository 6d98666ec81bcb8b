/*
 * Switches LifePhoneBookActivity to the tab keyed "lvnearby" when the bound view is clicked.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Bottom tab "nearby": shows the nearby fragment.
 */
final class NearbyTabClickListener implements View.OnClickListener {
	final LifePhoneBookActivity activity;

	NearbyTabClickListener(LifePhoneBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.switchTab("lvnearby");
	}
}
