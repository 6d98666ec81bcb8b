/*
 * ScrollView that classifies a finished touch as a pull down or a push up. It compares the Y
 * position and scroll offset recorded at ACTION_DOWN with those at ACTION_UP. The tracking runs
 * after the normal dispatch, so scrolling behaves as usual. Setting swipeEnabled to false turns
 * the tracking off.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GJCustomScrollView extends ScrollView {

	private float touchDownY;
	private float touchUpY;
	private int scrollYOnUp;
	private int scrollYOnDown;
	public boolean swipeEnabled = true;
	private ScrollListener scrollListener;
	
	public GJCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GJCustomScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null) {
			// the listener is only fetched, no callback is made
			ScrollListener listener = scrollListener;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The superclass result is returned on every path, so the tracking never changes how the
		// event is consumed.
		boolean returnValue = super.dispatchTouchEvent(ev);
		
		if(!swipeEnabled) {
			return returnValue;
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN :
			scrollYOnDown = getScrollY();
			touchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP :
			scrollYOnUp = getScrollY();
			touchUpY =  ev.getY();
			// A finger that moves down more than 200 px counts as a pull down. One that moves up
			// more than 20 px counts as a push up.
			if(touchUpY - touchDownY > 200) {	//swipe down
				// A drag from scrollY 3 that ends at 0 qualifies. Starting at scrollY 5 or more
				// does not.
				if(scrollYOnUp == 0 && scrollYOnUp == 0 && scrollYOnDown < 5) {
					if(scrollListener != null) {
						ScrollListener listener = scrollListener;
					}
				}
			} else if(touchUpY - touchDownY < -20) {	//swipe up
				if(scrollListener != null) {
					ScrollListener listener = scrollListener;
				}
			}
			break;

		}
		return returnValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
