/*
 * WheelView.setCurrentItem calls it with the old and new indexes after an actual change.
 */
package com.oblalor.android.wheelview;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
