/*
 * Flip callbacks for the image viewer: onMove decides whether a drag in direction -1 or 1 may
 * continue, and onFlipCompleted turns a finished flip into flipImage, with false for -1 and true
 * for 1.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.FlipLayoutListener;

final class ImageFlipListener implements FlipLayoutListener {

	ImageFlipListener(DisplayContentImageActivity displaycontentimageactivity) {
		activity = displaycontentimageactivity;
	}

	final DisplayContentImageActivity activity;

	public final void onDown() {

	}

	public final void onFlipCompleted(int i) {
		switch (i) {
		case -1:
			DisplayContentImageActivity.flipImage(activity, false);
			break;
		case 1:
			DisplayContentImageActivity.flipImage(activity, true);
			break;
		default:
			return;
		}
	}

	public final void onFlipStarted() {

	}
    
	public final boolean onMove(int i) {
		// With a null or empty url list, no move is allowed.
		if (activity.imageUrls == null || activity.imageUrls.isEmpty()) {
			return false;
		}
		switch (i) {
		case -1:
			// Direction -1 is refused on the first image and 1 on the last; with 3 urls, index 2
			// refuses 1.
			if (activity.currentIndex == 0) {
				return false;
			}
			break;
		case 1:
			if (activity.currentIndex == activity.imageUrls.size() - 1) {
				return false;
			}
		// Case 1 falls through to this break; any other direction is allowed.
		default:
			break;
		}
		return true;
	}
}
