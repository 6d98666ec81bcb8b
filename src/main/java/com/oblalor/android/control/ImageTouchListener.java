/*
 * Touch listener that turns a down/up pair on the image viewer into either a tap or a horizontal
 * swipe. A release less than 5 px from the press toggles the title bar. A horizontal move of more
 * than 20 px shows the previous image (right swipe) or the next image (left swipe), unless the
 * viewer is already at that end. Other actions are consumed without effect.
 */
package com.oblalor.android.control;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements android.view.View.OnTouchListener {

	ImageTouchListener(DisplayContentImageActivity displaycontentimageactivity) {
		activity = displaycontentimageactivity;
		downX = 0.0F;
		downY = 0.0F;
	}

	final DisplayContentImageActivity activity;
	float downX;
	float downY;

	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Masking with 0xff keeps the action code and drops the pointer index bits.
		switch (0xff & motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = motionevent.getX();
			downY = motionevent.getY();
			break;
		case MotionEvent.ACTION_UP:
            float upX = motionevent.getX();
            float upY = motionevent.getY();
            float moveX = upX - downX;
            float moveY = upY - downY;
            // This is the straight-line distance: a move of (3, 4) gives 5, which is not below 5,
            // so it does not count as a tap.
            float moveDistance = FloatMath.sqrt(moveX * moveX + moveY * moveY);
            if (moveDistance < 5F) {
                if (activity.titleBar.getVisibility() == View.VISIBLE)
                    activity.titleBar.setVisibility(View.GONE);
                else
                    activity.titleBar.setVisibility(View.VISIBLE);
    			break;
            } else {
	            // Positive x is a right swipe toward the previous image; moves of 20 px or less
	            // horizontally, such as mostly vertical drags, do nothing.
	            if (moveX > 20F) {
	                if (activity.currentIndex == 0) {
	                    // At either end the up event returns false, reporting it as not consumed.
	                    return false;
	                }
                	activity.titleBar.setVisibility(View.GONE);
	                activity.flipLayout.showPrevious();
	            }
	            if (moveX < -20F) {
	                if (activity.currentIndex == activity.imageUrls.size() - 1) {
	                    return false;
	                }
                	activity.titleBar.setVisibility(View.GONE);
	                activity.flipLayout.showNext();
	            }
            }
			break;
		default:
			return true;
		}
		return true;
	}
}
