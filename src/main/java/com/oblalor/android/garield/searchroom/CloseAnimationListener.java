/*
 * Finishes the broker screen once its closing animation has run to the end.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.view.animation.Animation;

/**
 * The list slid out: the screen closes.
 */
final class CloseAnimationListener implements Animation.AnimationListener {
	final BrokerHeadListActivity activity;

	CloseAnimationListener(BrokerHeadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The root is hidden before finish() so the slid-out content does not show again while the
		// activity closes.
		activity.rootView.setVisibility(View.GONE);
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
