/*
 * Click listener that toggles the title bar: VISIBLE becomes GONE, and any other state, INVISIBLE
 * included, becomes VISIBLE.
 */
package com.oblalor.android.control;

import android.view.View;

final class ImageToolbarToggleListener implements android.view.View.OnClickListener {

	ImageToolbarToggleListener(
			DisplayContentImageActivity displaycontentimageactivity) {
		activity = displaycontentimageactivity;
	}

	final DisplayContentImageActivity activity;

	public final void onClick(View view) {
		if (activity.titleBar.getVisibility() == View.VISIBLE)
			activity.titleBar.setVisibility(View.GONE);
		else
			activity.titleBar.setVisibility(View.VISIBLE);
	}
}
