package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Category grid inside the scrolling home page: it takes the height of all its rows instead of
 * scrolling itself.
 */
public class SecondhandCustomGridView extends GridView {
	public SecondhandCustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
