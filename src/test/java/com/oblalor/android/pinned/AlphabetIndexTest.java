/*
 * Checks how SectionListener maps list positions to sections and back. It also checks that
 * touching the AlphabetIndexLayout's index bar selects the first row of a section. The shared
 * sections are A at rows 0 to 2, B at 3 to 4 and C at 5 to 8, nine rows in all, which is why the
 * second test's adapter has nine items.
 */
package com.oblalor.android.pinned;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.oblalor.android.lib.ui.AlphabetIndexLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlphabetIndexTest {

	/**
	 * The title is the label followed by 组, so B gets the title B组.
	 */
	private static SectionEntity section(String label, int position, int count) {
		SectionEntity entity = new SectionEntity();
		entity.title = label + "组";
		entity.label = label;
		entity.position = position;
		entity.count = count;
		return entity;
	}

	private final ArrayList sections = new ArrayList(Arrays.asList(section("A", 0, 3), section("B", 3, 2), section("C", 5, 4)));

	@Test
	public void aPositionBelongsToTheLastSectionStartingAtOrBeforeIt() {
		SectionListener listener = new SectionListener(sections);
		// Row 2 lies in A (0 to 2), row 4 in B (3 to 4) and row 8 in C (5 to 8). Section 2 starts
		// at row 5, and row 3 is the first row of B.
		assertEquals(0, listener.getSectionForPosition(2));
		assertEquals(1, listener.getSectionForPosition(4));
		assertEquals(2, listener.getSectionForPosition(8));
		assertEquals(5, listener.getPositionForSection(2));
		assertEquals("B组", listener.getTitleForPosition(3));
	}

	@Test
	public void touchingALetterJumpsToItsSection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlphabetIndexLayout layout = new AlphabetIndexLayout(activity);
		final int[] selected = { -1 };
		// This subclass records the last setSelection position in a one-element array, because a
		// local captured by an inner class cannot be reassigned.
		PinnedHeaderListView list = new PinnedHeaderListView(activity) {
			@Override
			public void setSelection(int position) {
				selected[0] = position;
				super.setSelection(position);
			}
		};
		LinearLayout content = new LinearLayout(activity);
		content.addView(list);
		layout.initLayout(activity, content, list);
		String[] items = new String[9];
		Arrays.fill(items, "x");
		layout.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		layout.setSections(sections);
		layout.setSectionListener(new SectionListener(sections));
		int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		layout.measure(spec, spec);
		// A 300x300 layout gives the index bar a height to split among the three letters.
		layout.layout(0, 0, 300, 300);

		// The index bar is taken to be the layout's second child, after the content.
		View indexBar = layout.getChildAt(1);
		long now = SystemClock.uptimeMillis();
		// 索引条下三分之一是C
		indexBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 250, 0));
		// A touch at y=250 of 300 lands in C, whose first row is 5.
		assertEquals(5, selected[0]);
	}
}
