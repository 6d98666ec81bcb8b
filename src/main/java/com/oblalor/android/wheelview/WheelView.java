/*
 * Draws up to seven rows of adapter labels around the vertical centre, with the current item
 * between two divider lines. Dragging adds to scrollOffset, and each full item height crossed
 * moves currentItem one step through setCurrentItem, which notifies change listeners. Releasing
 * snaps to the nearest item and resets the offset. Scroll listeners hear the start, each step and
 * the finish.
 */
package com.oblalor.android.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动切换当前项，中间一项为选中项；setCyclic(true)时首尾相接
 */
public class WheelView extends View {

	/** 选中项文字与分隔线的颜色，由Application按主题设置 */
	public static int themeColor = 0xFF3F9F3F;

	/**
	 * The default height is five item heights; onDraw adds one extra row above and one below.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int OTHER_TEXT_COLOR = 0xFF999999;

	/** 文字大小（px），为0时用18sp */
	public int textSize;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/**
	 * The pixel shift of the rows while dragging; scrollBy keeps it under one item height, and
	 * release sets it back to 0.
	 */
	private int scrollOffset;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Resets to item 0 without notifying change listeners.
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项。循环滚轮的越界位置按首尾相接换算，非循环滚轮的越界位置被忽略
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Example with 12 items: -1 becomes 11 and 25 becomes 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float textSizePx() {
		return textSize > 0 ? textSize
				: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		// Example: 18sp at a scaled density of 2 is 36px of text and a 72px item.
		return (int) (textSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// An unspecified width falls back to four text sizes; the height uses five items
			// unless it is set exactly.
			width = (int) (textSizePx() * 4);
		}
		int height = itemHeight() * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(themeColor);
		paint.setStrokeWidth(2);
		// The dividers sit half an item above and below the centre and are drawn even when there
		// are no items.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (count == 0) {
			return;
		}
		paint.setTextSize(textSizePx());
		paint.setTextAlign(Paint.Align.CENTER);
		// 5 / 2 + 1 = 3, so rows -3 through 3 are drawn; the outer ones fill in while the offset
		// shifts everything.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Example: centre 180, item 72, row -1 and offset 20 give y = 128.
			float y = centerY + i * itemHeight + scrollOffset;
			paint.setColor(i == 0 ? themeColor : OTHER_TEXT_COLOR);
			// Subtracting half of ascent plus descent centres the glyphs on y.
			canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (itemsCount() == 0) {
			// With no items, touches are not consumed.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			// Returning true keeps move and up events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			scrollBy();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后对齐到最近的一项
			if (Math.abs(scrollOffset) > itemHeight() / 2) {
				// Example with a 72px item: offset 40 steps back one item, offset -40 steps
				// forward one, and offset 30 stays put.
				moveItems(scrollOffset > 0 ? -1 : 1);
			}
			scrollOffset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** 拖过整项时切换当前项：向下拖显示前一项，向上拖显示后一项 */
	private void scrollBy() {
		int itemHeight = itemHeight();
		// Example with a 72px item and offset 150: two steps of -1 leave an offset of 6.
		while (Math.abs(scrollOffset) >= itemHeight) {
			int step = scrollOffset > 0 ? -1 : 1;
			scrollOffset += step * itemHeight;
			if (!moveItems(step)) {
				// At an end of a non-cyclic wheel, the leftover shift is dropped so the rows do
				// not slide past the last item.
				scrollOffset = 0;
				break;
			}
		}
	}

	private boolean moveItems(int step) {
		int target = currentItem + step;
		// Only a non-cyclic wheel can refuse; a cyclic target is wrapped by setCurrentItem.
		if (!cyclic && (target < 0 || target >= itemsCount())) {
			return false;
		}
		setCurrentItem(target);
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrolling(this);
		}
		return true;
	}
}
