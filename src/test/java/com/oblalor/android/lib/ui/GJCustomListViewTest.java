/*
 * Checks when GJCustomListView asks its refresh listener for the next page. Reaching the last row
 * starts one load, and further scrolls wait until onRefreshComplete. A last-page mark, a failed
 * footer or an empty adapter hold the request back. The listener in setUp counts calls in loads
 * and sets the footer to loading, and later scrolls are judged against that state.
 */
package com.oblalor.android.lib.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GJCustomListViewTest {

	private GJCustomListView list;
	private int loads;

	@Before
	public void setUp() {
		// JUnit makes a new test instance for each test, so every test starts with a fresh list,
		// three rows and loads at zero.
		list = new GJCustomListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// 监听者像页面一样在开始请求时置为加载中
		list.setOnRefreshListener(new ListRefreshListener() {
			@Override
			public void onRefresh(boolean byScroll) {
				loads++;
				list.setFooterState(GJCustomListView.STATE_LOADING);
			}
		});
	}

	private void scrollToEnd() {
		// 3条数据加上底栏共4项，全部可见
		list.onScroll(list, 0, 4, 4);
	}

	@Test
	public void reachingTheEndLoadsTheNextPageOnceUntilItCompletes() {
		scrollToEnd();
		// This second scroll reaches the end while the footer is still loading from the first, so
		// loads must stay at 1.
		scrollToEnd();
		assertEquals(1, loads);
		list.onRefreshComplete();
		scrollToEnd();
		assertEquals(2, loads);
	}

	@Test
	public void scrollingAboveTheEndLoadsNothing() {
		// Rows 0 and 1 of 4 are visible, so the last item is not shown.
		list.onScroll(list, 0, 2, 4);
		assertEquals(0, loads);
	}

	@Test
	public void lastPageStopsLoadingUntilTheListIsReloaded() {
		list.setLastPage();
		scrollToEnd();
		assertEquals(0, loads);
		// Once enableLoadMore has lifted the last-page mark, the very next scroll to the end must
		// load.
		list.enableLoadMore();
		scrollToEnd();
		assertEquals(1, loads);
	}

	@Test
	public void aFailedLoadWaitsForATapOnTheFooter() {
		list.setFooterState(GJCustomListView.STATE_FAILED);
		scrollToEnd();
		assertEquals(0, loads);
		// The footer tap is simulated by calling onClick directly with no view.
		list.onClick(null);
		assertEquals(1, loads);
	}

	@Test
	public void anEmptyListDoesNotLoad() {
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[0]));
		// With no data, only the footer is counted, so one visible item out of one still must not
		// start a load.
		list.onScroll(list, 0, 1, 1);
		assertEquals(0, loads);
	}
}
