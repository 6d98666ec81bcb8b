/*
 * SelectableCallback whose two queries also act: isSelectable steps back one image and isSelected
 * steps forward. Each hides the title bar before moving and returns false without moving at the
 * first or last index.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.SelectableCallback;

final class ImageNavigationListener implements SelectableCallback {

	ImageNavigationListener(DisplayContentImageActivity displaycontentimageactivity) {
		activity = displaycontentimageactivity;
	}

	final DisplayContentImageActivity activity;

	public final boolean isSelectable() {
		if (activity.currentIndex == 0) {
			return false;
		}
		activity.titleBar.setVisibility(View.GONE);
		activity.flipLayout.showPrevious();
		return true;
	}

	public final boolean isSelected() {
		// Requires imageUrls to be non-null; with 4 urls, index 3 is the last and returns false.
		if (activity.currentIndex == activity.imageUrls.size() - 1) {
			return false;
		}
		activity.titleBar.setVisibility(View.GONE);
		activity.flipLayout.showNext();
		return true;
	}
}
