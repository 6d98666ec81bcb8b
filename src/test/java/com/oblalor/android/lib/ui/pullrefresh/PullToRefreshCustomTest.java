/*
 * Drives PullToRefreshListView with synthetic touch gestures and checks which listener fires.
 * setUp gives the inner ListView one row and a refresh listener that counts calls, then measures
 * and lays the view out at 480x800 before any touch arrives. Each test goes through pull, which
 * presses at y=100, moves to the target and lifts. A far enough downward pull refreshes and holds
 * REFRESHING until onRefreshComplete, and a short one returns to PULL_TO_REFRESH. DISABLED mode
 * ignores pulls, and an upward pull goes to the pull-up listener.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshCustomTest {

	private PullToRefreshListView view;
	private int refreshes, pullUps;

	@Before
	public void setUp() {
		view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		// getRefreshableView is cast to ListView so an adapter can be set on it.
		ListView list = (ListView) view.getRefreshableView();
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a" }));
		view.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		// Measure and layout give the view its size; a view that was never laid out has zero
		// height, so a drag would have nothing to measure against.
		view.measure(makeSpec(480), makeSpec(800));
		view.layout(0, 0, 480, 800);
	}

	private static int makeSpec(int size) {
		// EXACTLY fixes the size to the given pixels whatever the view would ask for.
		return android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY);
	}

	/** 从y=100拉到toY再松开 */
	private void pull(float toY) {
		long now = SystemClock.uptimeMillis();
		// All three events share one time stamp and x=10; only y changes between press and target.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0);
		MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0);
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(move);
		view.dispatchTouchEvent(move);
		view.dispatchTouchEvent(up);
	}

	@Test
	public void pullingDownFarEnoughRefreshesUntilComplete() {
		// 400 is a drag of 300 px below the press, far enough to refresh.
		pull(400);
		assertEquals(1, refreshes);
		assertEquals(PullState.REFRESHING, view.getState());
		// 刷新中不再响应下拉
		pull(400);
		assertEquals(1, refreshes);
		view.onRefreshComplete();
		assertEquals(PullState.PULL_TO_REFRESH, view.getState());
		pull(400);
		assertEquals(2, refreshes);
	}

	@Test
	public void aShortPullSpringsBack() {
		// 140 is only 40 px below the press, too short, so the header returns without refreshing.
		pull(140);
		assertEquals(0, refreshes);
		assertEquals(PullState.PULL_TO_REFRESH, view.getState());
	}

	@Test
	public void aDisabledViewDoesNotRefresh() {
		view.setMode(PullRefreshMode.DISABLED);
		pull(400);
		assertEquals(0, refreshes);
	}

	@Test
	public void pullingUpUsesThePullUpListener() {
		view.setPullUpListener(new PullRefreshListener() {
			@Override
			public void onRefresh() {
				pullUps++;
			}
		});
		// -300 is 400 px above the press, an upward pull, which only the pull-up listener must
		// see.
		pull(-300);
		assertEquals(1, pullUps);
		assertEquals(0, refreshes);
	}
}
