/*
 * Checks the flip layout with three child views in a 400x400 box: a drag starts at x=200 and the
 * listener records the reported direction. A 180 px drag left completes with 1 and rotates the
 * children forward; 180 px right completes with -1 and rotates them back; 40 px completes with 0
 * and keeps the order; if onMove returns false no completion is reported at all.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblalor.android.lib.ui.FlipLayoutListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GJFlipImageLayoutTest {

	private GJFlipImageLayout layout;
	private View prev, current, next;
	/**
	 * 99 marks "never called", apart from the directions 1, -1 and 0.
	 */
	private int completed = 99;
	/**
	 * What onMove returns; false refuses the drag.
	 */
	private boolean allowed = true;

	@Before
	public void setUp() {
		layout = new GJFlipImageLayout(RuntimeEnvironment.getApplication());
		prev = new View(RuntimeEnvironment.getApplication());
		current = new View(RuntimeEnvironment.getApplication());
		next = new View(RuntimeEnvironment.getApplication());
		layout.addView(prev);
		layout.addView(current);
		layout.addView(next);
		layout.setFlipListener(new FlipLayoutListener() {
			@Override
			public void onDown() {
			}

			@Override
			public boolean onMove(int direction) {
				return allowed;
			}

			@Override
			public void onFlipStarted() {
			}

			@Override
			public void onFlipCompleted(int direction) {
				completed = direction;
			}
		});
		// An exact 400x400 measure and layout give the layout a width to judge drag distances
		// against.
		int w = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		layout.measure(w, w);
		layout.layout(0, 0, 400, 400);
	}

	/**
	 * Sends down at (200, 100), two moves to toX and up at toX, all with the same time stamp.
	 */
	private void drag(float toX) {
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void aLongDragLeftShowsTheNextPage() {
		drag(20);
		assertEquals(1, completed);
		// 原来的上一张那页移到最后，等着填下一张图
		assertSame(current, layout.getChildAt(0));
		assertSame(next, layout.getChildAt(1));
		// The left drag moves prev to the end.
		assertSame(prev, layout.getChildAt(2));
	}

	@Test
	public void aLongDragRightShowsThePreviousPage() {
		drag(380);
		assertEquals(-1, completed);
		// The right drag moves next to the front, with prev in the middle.
		assertSame(next, layout.getChildAt(0));
		assertSame(prev, layout.getChildAt(1));
	}

	@Test
	public void aShortDragStaysOnThePage() {
		drag(160);
		// Even a drag that stays reports completion, with direction 0.
		assertEquals(0, completed);
		assertSame(current, layout.getChildAt(1));
	}

	@Test
	public void aRefusedMoveDoesNotFlip() {
		allowed = false;
		drag(20);
		// Still 99: onFlipCompleted never ran, and the order is kept.
		assertEquals(99, completed);
		assertSame(current, layout.getChildAt(1));
	}
}
