/*
 * Lays out its children side by side, each as wide as the view, with child 1 filling the view and
 * the others off-screen, and moves them all together by a drag offset. onInterceptTouchEvent
 * records the touch-down point and takes over the gesture once it turns horizontal. onTouchEvent
 * then turns the horizontal distance into offset, asking the listener through onMove whether that
 * direction may be dragged. On release or cancel, finishFlip rotates the children if the drag went
 * far enough and reports the direction through onFlipCompleted (1 next, -1 previous, 0 none).
 * showNext and showPrevious do the same rotation without a gesture.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.oblalor.android.lib.ui.FlipLayoutListener;

/**
 * 左右翻看图片的布局，放三个子页：0 上一张，1 当前，2 下一张。只显示当前页，左右拖动超过四分之一宽度即翻页：
 * 翻到下一张时第0页移到最后，翻到上一张时第2页移到最前，调用者再给空出来的那一页填图片
 */
public class GJFlipImageLayout extends ViewGroup {

	private FlipLayoutListener listener;
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Horizontal shift in pixels that onLayout adds to every child; finishFlip and refresh put it
	 * back to 0.
	 */
	private int offset;
	/**
	 * Set once the intercept check sees a horizontal drag; returning it from onInterceptTouchEvent
	 * takes the rest of the gesture away from the children.
	 */
	private boolean dragging;
	/**
	 * Makes sure onFlipStarted is sent once per gesture and onFlipCompleted only after a gesture
	 * that actually moved.
	 */
	private boolean flipStarted;

	public GJFlipImageLayout(Context context) {
		this(context, null);
	}

	public GJFlipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setFlipListener(FlipLayoutListener listener) {
		this.listener = listener;
	}

	/** 页面内容换过后重新排版 */
	public void refresh() {
		offset = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// An exact height from the parent wins over the tallest child.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i starts at (i - 1) * width + offset. With width 400 and offset -120, child 0
			// sits at -520, child 1 at -120 and child 2 at 280, so the next page slides in from
			// the right.
			int left = (i - 1) * width + offset;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			flipStarted = false;
			if (listener != null) {
				listener.onDown();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// A drag needs more horizontal movement than the slop and than the vertical movement.
			// With slop 16, dx 30 and dy 10 is a drag, but dx 30 and dy 40 is not, so vertical
			// scrolling stays with the children.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Accepting the down event keeps the rest of the gesture coming here when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getX() - downX);
			// Dragging left (dx negative) heads for the next page, direction 1; dragging right
			// heads for the previous one, -1.
			int direction = dx < 0 ? 1 : -1;
			// If the listener returns false, offset keeps its last value, so the pages stop moving
			// in a direction that is not allowed; dx 0 is applied without asking.
			if (dx == 0 || listener == null || listener.onMove(direction)) {
				if (!flipStarted && dx != 0) {
					flipStarted = true;
					if (listener != null) {
						listener.onFlipStarted();
					}
				}
				offset = dx;
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishFlip();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void finishFlip() {
		int direction = 0;
		// The drag must pass a quarter of the width. With width 400, offset -120 gives direction
		// 1, while offset 90 snaps back and reports 0.
		if (getChildCount() == 3 && Math.abs(offset) > getWidth() / 4) {
			direction = offset < 0 ? 1 : -1;
			// 下一张：上一张那页移到最后；上一张：下一张那页移到最前
			View moved = getChildAt(direction == 1 ? 0 : 2);
			removeViewInLayout(moved);
			// Index -1 appends. After a flip to the next page, the old current page becomes child
			// 0 and the old previous page becomes child 2, ready for the caller to fill.
			addViewInLayout(moved, direction == 1 ? -1 : 0, moved.getLayoutParams(), true);
		}
		offset = 0;
		dragging = false;
		requestLayout();
		// A tap that never moved reports nothing.
		if (listener != null && flipStarted) {
			listener.onFlipCompleted(direction);
		}
		flipStarted = false;
	}

	/**
	 * 不经手势翻到下一张（direction 1）或上一张（-1），页面的挪动与手势翻页相同
	 */
	public void showNext() {
		flipTo(1);
	}

	public void showPrevious() {
		flipTo(-1);
	}

	private void flipTo(int direction) {
		if (getChildCount() == 3) {
			View moved = getChildAt(direction == 1 ? 0 : 2);
			removeViewInLayout(moved);
			addViewInLayout(moved, direction == 1 ? -1 : 0, moved.getLayoutParams(), true);
			requestLayout();
		}
		if (listener != null) {
			listener.onFlipCompleted(direction);
		}
	}
}
