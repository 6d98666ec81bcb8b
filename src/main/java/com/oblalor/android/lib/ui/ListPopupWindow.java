/*
 * Full-width popup holding a vertical column with a list above a grid, both sized to their content
 * on an opaque background. Callers fill the two views through getListView and getGridView.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉弹框：上面一个列表，下面一个宫格（没有内容时不占地方），宽度同屏幕
 */
public class ListPopupWindow extends PopupWindow {

	/** 下拉框里用的列表；hijackFocus为true时列表总是当作有焦点，选中项照常高亮 */
	public static class DropDownListView extends ListView {

		private final boolean hijackFocus;

		public DropDownListView(Context context, boolean hijackFocus) {
			super(context);
			this.hijackFocus = hijackFocus;
			// A transparent cache color hint keeps scrolling from painting a solid background
			// behind the rows.
			setCacheColorHint(0);
		}

		@Override
		public boolean hasFocus() {
			return hijackFocus || super.hasFocus();
		}

		@Override
		public boolean isFocused() {
			return hijackFocus || super.isFocused();
		}

		@Override
		public boolean hasWindowFocus() {
			return hijackFocus || super.hasWindowFocus();
		}
	}

	private final DropDownListView listView;
	private final GridView gridView;

	public ListPopupWindow(Context context) {
		// Without focus hijacking.
		this(context, false);
	}

	public ListPopupWindow(Context context, boolean hijackFocus) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xfffafafa);
		listView = new DropDownListView(context, hijackFocus);
		gridView = new GridView(context);
		// The list is added first, so it sits above the grid.
		content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the window a transparent drawable so only the content's own color shows.
		setBackgroundDrawable(new ColorDrawable(0));
		// Starts out dismissable by a touch outside.
		setAutoDismiss(true);
	}

	public ListView getListView() {
		return listView;
	}

	public GridView getGridView() {
		return gridView;
	}

	/** 点击弹框外面时是否自动关闭 */
	public void setAutoDismiss(boolean autoDismiss) {
		// Focusable also lets the popup take key events such as back, which dismisses it; both
		// settings turn on and off together.
		setOutsideTouchable(autoDismiss);
		setFocusable(autoDismiss);
	}
}
