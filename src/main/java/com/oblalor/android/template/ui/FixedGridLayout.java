/*
 * Lays children out in fixed-size cells. Each child is measured to at most the cell size, placed
 * left to right, wrapped to a new row when a row fills, and centered vertically in its cell. The
 * column count from setColomNum is used only when measuring; onLayout derives columns from the
 * actual width.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 设定单个子View的宽度和高度然后按照较为固定的排列方式显示
 */
public class FixedGridLayout extends ViewGroup
{
	/**
	 * Zero means no column count, in which case onMeasure counts one row per child; setting it
	 * does not request a new layout.
	 */
	int col;

	public FixedGridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FixedGridLayout(Context context)
	{
		super(context);
	}

	public void setCellWidth(int width)
	{
		mCellWidth = width;
		requestLayout();
	}

	public void setCellHeight(int height)
	{
		mCellHeight = height;
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();

		Paint debugPaintBoundary = new Paint();
		debugPaintBoundary.setColor(Color.TRANSPARENT);
		debugPaintBoundary.setStyle(Paint.Style.STROKE);
		debugPaintBoundary.setStrokeWidth(10);
		debugPaintBoundary.setAntiAlias(true);

		canvas.drawRect(new Rect(0, 0, width, height), debugPaintBoundary);

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		final int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
		int count = getChildCount();

		for (int i = 0; i < count; ++i)
		{
			final View child = getChildAt(i);
			child.measure(cellWidthSpec, cellHeightSpec);
		}

		// Row count is the ceiling of count over columns. For example, 7 children in 3 columns
		// give 7/3 = 2 rows plus one row for the remainder, so the height is 3 × cellHeight.
		int numRows = count;
		if (getCol() != 0)
		{
			if (count % getCol() == 0)
			{
				numRows = count / getCol();
			}
			else
			{
				numRows = count / getCol() + 1;
			}
		}
		setMeasuredDimension(resolveSize(mCellWidth * count, widthMeasureSpec), resolveSize(numRows * mCellHeight,
				heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int cellWidth = mCellWidth;
		int cellHeight = mCellHeight;
		// Columns are the number of whole cells that fit, e.g. 330 px over 100 px cells gives 3; a
		// cell width must be set before layout.
		int columns = (r - l) / cellWidth;
		if (columns < 0)
		{
			columns = 1;
		}

		int index = 0;
		int x = 0;
		int y = 0;

		final int count = getChildCount();

		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int childLeft = x;
			// A 60 px child in a 100 px cell starts 20 px down; horizontally it sits at the cell's
			// left edge.
			int childTop = y + (cellHeight - childHeight) / 2;

			child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

			if (index >= columns - 1)
			{
				index = 0;
				x = 0;
				y += cellHeight;
			}
			else
			{
				index++;
				x += cellWidth;
			}
		}
	}

	public int getCol()
	{
		return col;
	}

	public void setColomNum(int col)
	{
		this.col = col;
	}

	private int mCellWidth;

	private int mCellHeight;
}
