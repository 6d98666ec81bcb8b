/*
 * Horizontal layout with the list content on the left and a vertical index bar on the right.
 * initLayout builds both and must run before the other setters, which use listView or indexBar.
 * setSections adds one equally tall label per section. A touch on the bar maps the finger's y
 * position to a section, asks the SectionListener for that section's list position and jumps the
 * list there.
 */
package com.oblalor.android.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.SectionEntity;
import com.oblalor.android.pinned.SectionListener;

import java.util.List;

/**
 * 带右侧字母索引条的分组列表：左边是分组列表，按住或滑过索引条上的字时列表跳到该组
 */
public class AlphabetIndexLayout extends LinearLayout implements View.OnTouchListener {

	protected PinnedHeaderListView listView;
	protected AdapterView.OnItemClickListener itemClickListener;
	private LinearLayout indexBar;
	private SectionListener sectionListener;

	public AlphabetIndexLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public AlphabetIndexLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 放入含列表的内容和右侧的索引条 */
	public void initLayout(Activity activity, View contentView, PinnedHeaderListView list) {
		listView = list;
		// Clears earlier children, so calling initLayout again does not stack a second bar.
		removeAllViews();
		// Width 0 with weight 1 lets the content take all the width the bar leaves.
		addView(contentView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		indexBar = new LinearLayout(activity);
		indexBar.setOrientation(VERTICAL);
		indexBar.setGravity(Gravity.CENTER_HORIZONTAL);
		indexBar.setOnTouchListener(this);
		// The bar is as wide as its labels and fills the layout's height.
		addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setListAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		listView.setOnItemClickListener(listener);
	}

	/** 1显示右侧索引条，0不显示 */
	public void setMode(int mode) {
		indexBar.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
	}

	/** 索引条上每组一个字 */
	public void setSections(List sections) {
		indexBar.removeAllViews();
		for (int i = 0; sections != null && i < sections.size(); i++) {
			// Each element must be a SectionEntity; anything else throws ClassCastException.
			SectionEntity entity = (SectionEntity) sections.get(i);
			TextView label = new TextView(getContext());
			// Falls back to the section title when there is no short label.
			label.setText(entity.label != null ? entity.label : entity.title);
			label.setGravity(Gravity.CENTER);
			// Height 0 with weight 1 splits the bar's height evenly among the labels, which the
			// touch math in onTouch relies on.
			indexBar.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
		}
	}

	public void setSectionListener(SectionListener listener) {
		sectionListener = listener;
		listView.setSectionListener(listener);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int count = indexBar.getChildCount();
		// This early return also avoids dividing by a zero height before the bar is measured.
		if (count == 0 || sectionListener == null || indexBar.getHeight() == 0) {
			return false;
		}
		// Example: a bar 600 px high with 20 labels and a touch at y 315 gives 315*20/600 = 10,
		// the eleventh section.
		int section = (int) (event.getY() * count / indexBar.getHeight());
		// A finger moved above or below the bar gives a negative or too-large y, which is clamped
		// to the first or last section.
		section = Math.max(0, Math.min(count - 1, section));
		int position = sectionListener.getPositionForSection(section);
		if (position >= 0) {
			// Header views come before the adapter rows, so their count is added to reach the
			// right row.
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
		// Returning true claims the gesture, so move events keep arriving while the finger slides.
		return true;
	}
}
