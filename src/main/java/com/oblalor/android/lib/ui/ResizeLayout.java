/*
 * Root layout that compares old and new heights to detect the soft keyboard.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面根布局：高度因软键盘弹出/收起而明显变化时通知SoftKeyboardListener
 */
public class ResizeLayout extends LinearLayout {

	/** 高度变化超过这个值（dp）才算软键盘的弹出或收起 */
	private static final int KEYBOARD_MIN_DP = 100;

	private SoftKeyboardListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(SoftKeyboardListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout (oldh 0) and any change that also alters the width.
		if (mListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// At density 2 the threshold is 200px: a drop from 1800 to 1200 reports shown, a rise back
		// reports hidden, and a 150px change reports nothing.
		int threshold = (int) (KEYBOARD_MIN_DP * getResources().getDisplayMetrics().density);
		if (oldh - h > threshold) {
			mListener.onKeyboardShown();
		} else if (h - oldh > threshold) {
			mListener.onKeyboardHidden();
		}
	}
}
