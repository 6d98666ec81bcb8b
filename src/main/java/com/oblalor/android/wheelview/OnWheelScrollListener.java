/*
 * WheelView calls these on touch down, on each item step, and on release or cancel.
 */
package com.oblalor.android.wheelview;

/**
 * 滚轮滚动的开始、过程与结束
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrolling(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
