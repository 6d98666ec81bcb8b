/*
 * Chains two animations. When the slide-in ends, it starts the scale animation on the given view
 * and shows the entry bar. The start and repeat callbacks are ignored.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * After sliding in, the list grows to its size and the entry bar shows.
 */
final class BrokerAnimationListener implements Animation.AnimationListener {
	final BrokerHeadListActivity activity;
	final ScaleAnimation scale;
	final View view;

	BrokerAnimationListener(BrokerHeadListActivity activity, ScaleAnimation scale, View view) {
		this.activity = activity;
		this.scale = scale;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(scale);
		// The entry bar shows as the scale animation begins, not after it ends.
		activity.entryView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
