/*
 * ViewPager whose touch interception logs any IllegalArgumentException from the base class and
 * then declines interception, rather than letting the exception propagate.
 */
package com.oblalor.im.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblalor.android.lib.util.Logger;

public class AlbumViewPager extends ViewPager{
	public AlbumViewPager(Context context) {
		super(context);
	}
	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 父类可能抛出 IllegalArgumentException，捕获后不拦截事件
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.d("example", e.getMessage());
		}
		// Reached only after the exception; false passes the event on to child views.
		return false;
	}

}
