/*
 * Turns raw touches on the picture viewer into taps and horizontal swipes. The down position is
 * kept in fields on ACTION_DOWN and compared on ACTION_UP. A short move toggles the title bar, and
 * a long horizontal one flips to the previous or next image. The listener consumes every event
 * except a swipe past either end of the list.
 */
package com.oblalor.im.activity;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

final class BigPictureTouchListener implements View.OnTouchListener {
    /**
     * Position of the last ACTION_DOWN. Both stay 0 until the first down, so an up with no down
     * before it is measured from the view's origin.
     */
    float downX;
    float downY;
    final CheckBigPictureActivity activity;

    BigPictureTouchListener(CheckBigPictureActivity activity) {
        this.activity = activity;
        this.downX = 0.0f;
        this.downY = 0.0f;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer-index bits, so multi-touch variants match the base action
        // codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                float dx = x - this.downX;
                float dy = y - this.downY;
                // Straight-line distance of the gesture. For example, dx 3 and dy 4 give 5, which
                // is not below 5, so it is not treated as a tap.
                float move = FloatMath.sqrt((dx * dx) + (dy * dy));
                if (move < 5.0f) {
                    if (this.activity.titleBar.getVisibility() == View.VISIBLE) {
                        this.activity.titleBar.setVisibility(View.GONE);
                        break;
                    } else {
                        this.activity.titleBar.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    // Only the horizontal change picks the direction: a drag right of more than 20
                    // goes back and a drag left of more than 20 goes forward. A move of 5 or more
                    // whose x change stays within 20 either way, such as a mostly vertical drag,
                    // does nothing.
                    if (x - this.downX > 20.0f) {
                        if (this.activity.currentIndex == 0) {
                            // Returning false at the first or last image leaves the event
                            // unconsumed.
                            return false;
                        }
                        this.activity.titleBar.setVisibility(View.GONE);
                        this.activity.flipImageLayout.showPrevious();
                    }
                    if (x - this.downX < -20.0f) {
                        if (this.activity.currentIndex == this.activity.imageUrls.size() - 1) {
                            return false;
                        }
                        this.activity.titleBar.setVisibility(View.GONE);
                        this.activity.flipImageLayout.showNext();
                        break;
                    }
                }
                break;
        }
        return true;
    }
}
