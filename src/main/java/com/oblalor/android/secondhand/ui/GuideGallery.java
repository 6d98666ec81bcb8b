/*
 * Gallery that steps exactly one item per fling and reports touch activity to the owning
 * SecondHandActivity. A scroll clears the enabled flag of the activity's slideTask. A fling moves
 * the selection by one and schedules a ResetFlingTask on a lazily created Timer, which clears the
 * activity's visible flag later. The Timer is cancelled when the view leaves the window.
 */
package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.oblalor.android.secondhand.control.SecondHandActivity;

import java.util.Timer;

public class GuideGallery extends Gallery {

    /**
     * Set through setActivity; it must be set before any touch reaches the view, since onFling and
     * onScroll both dereference it.
     */
    SecondHandActivity activity;

    private Timer flingTimer;

    public GuideGallery(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public final void setActivity(SecondHandActivity secondhandActivity) {
	this.activity = secondhandActivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	// Each fling schedules a task on the gallery's shared Timer, which clears the activity's
	// visible flag five seconds later.
	if (flingTimer == null) {
	    flingTimer = new Timer();
	}
	flingTimer.schedule(new ResetFlingTask(this), 5000);

	// Move a single item per fling instead of letting the gallery scroll freely
	int keyCode = (e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
	onKeyDown(keyCode, null);
	// Position 0 is swapped for bitmaps.size(), which the adapter's modulo maps to the same image.
	// With 4 bitmaps, position 4 gives 4 % 4 = 0, so the image stays put while the selection moves
	// away from the start of the list.
	if (this.getSelectedItemPosition() == 0) {
	    this.setSelection(activity.bitmaps.size());
	}
	return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	activity.slideTask.enabled = false;
	return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    protected void onDetachedFromWindow() {
	// Cancelling drops every pending reset task; a later fling creates a fresh Timer because the
	// field is nulled.
	super.onDetachedFromWindow();
	if (flingTimer != null) {
	    flingTimer.cancel();
	    flingTimer = null;
	}
    }
}
