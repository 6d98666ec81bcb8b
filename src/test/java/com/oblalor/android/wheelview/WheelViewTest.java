/*
 * Drives a WheelView over 12 items, indices 0 to 11, whose labels the adapter formats with "%02d".
 * A cyclic wheel wraps indices past either end, a plain one ignores them, and touch drags move the
 * current item by whole rows, clamped at the first item.
 */
package com.oblalor.android.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

	private WheelView wheel;
	/**
	 * Both stay -1 until the listener first fires.
	 */
	private int lastOld = -1, lastNew = -1;

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication());
		// Row height follows the text size, so touch distances map to rows.
		wheel.textSize = 20;
		wheel.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				lastOld = oldValue;
				lastNew = newValue;
			}
		});
	}

	@Test
	public void aCyclicWheelWrapsAroundTheEnds() {
		wheel.setCyclic(true);
		// On a cyclic wheel 12 wraps to 0 and -1 to 11, so the last change reported is 0 to 11.
		wheel.setCurrentItem(12);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(-1);
		assertEquals(11, wheel.getCurrentItem());
		assertEquals(0, lastOld);
		assertEquals(11, lastNew);
	}

	@Test
	public void aPlainWheelIgnoresPositionsOutOfRange() {
		wheel.setCurrentItem(5);
		// Out of range on a plain wheel, so the item stays at 5.
		wheel.setCurrentItem(12);
		assertEquals(5, wheel.getCurrentItem());
	}

	@Test
	public void draggingUpByTwoRowsMovesTwoItemsForward() {
		// 每行高度为文字的两倍：40px
		touch(MotionEvent.ACTION_DOWN, 200);
		// Up from 200 to 120 is 80 px, two rows of 40 px, so item 0 becomes item 2.
		touch(MotionEvent.ACTION_MOVE, 120);
		touch(MotionEvent.ACTION_UP, 120);
		assertEquals(2, wheel.getCurrentItem());
	}

	@Test
	public void draggingPastTheStartOfAPlainWheelStaysOnTheFirstItem() {
		touch(MotionEvent.ACTION_DOWN, 100);
		// Down by 200 px would be five rows before item 0; a plain wheel stops at 0.
		touch(MotionEvent.ACTION_MOVE, 300);
		touch(MotionEvent.ACTION_UP, 300);
		assertEquals(0, wheel.getCurrentItem());
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		// The event goes straight to onTouchEvent at x=10, bypassing dispatch.
		wheel.onTouchEvent(event);
		event.recycle();
	}
}
