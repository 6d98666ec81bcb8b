/*
 * Draws mCount dots in a centered horizontal row, with the dot at mSelected in opaque white and
 * the rest half transparent.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 看大图时的页码圆点：共 count 个，选中的一个高亮
 */
public class TipPointView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount;
	private int mSelected;

	public TipPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPoints(int count, int selected) {
		mCount = count;
		mSelected = selected;
		invalidate();
	}

	public void setSelectedPoint(int selected) {
		mSelected = selected;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 3dp, and step puts the dot centers 12dp apart, which leaves a 6dp gap
		// between dots.
		float radius = getResources().getDisplayMetrics().density * 3;
		float step = radius * 4;
		// Centers the row: with width 300, density 2 and 5 dots, the step is 24, so x = (300 - 96)
		// / 2 = 102 and the centers run from 102 to 198 around 150.
		float x = (getWidth() - step * (mCount - 1)) / 2f;
		for (int i = 0; i < mCount; i++) {
			// A selected index outside 0 to count-1 leaves every dot dim.
			mPaint.setColor(i == mSelected ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, mPaint);
		}
	}
}
