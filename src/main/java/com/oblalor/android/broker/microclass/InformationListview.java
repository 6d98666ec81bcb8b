/*
 * Makes a list with a pull-down header. The header is measured once and hidden above the top by a
 * negative top padding equal to its height. While the first row is visible, dragging down lowers
 * that padding at a third of the finger's travel. On release the header either pins open, enters
 * the refreshing state and calls the listener, or slides back. Drags and releases are ignored
 * until resetHeader runs.
 */
package com.oblalor.android.broker.microclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

public class InformationListview extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Kept current by onScroll only while this view stays its own scroll listener; registering
	 * another listener freezes this value at its last row.
	 */
	private int firstVisibleItem;
	private int touchDownY;
	private int refreshState;
	private int headerHeight;

	private LayoutInflater inflater;
	private LinearLayout headerView;
	private PullRefreshListener refreshListener;

	public InformationListview(Context context) {
		super(context);
		initHeader(context);
	}

	public InformationListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public InformationListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.mct_information_head, null);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// Hide the header above the top edge until the list is pulled down
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		// 3 is the idle value that resetHeader also sets; only 2 blocks the drag and release
		// handling in onTouchEvent.
		refreshState = 3;
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Height is exact only for a positive fixed layout height; otherwise it is measured
		// unconstrained, so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public final void setInfoAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// getCount() includes the header row, so more than one means at least one real row.
			// setInfoAdapter must have been called before the user drags.
			if (refreshState != 2 && firstVisibleItem == 0 && headerView.getHeight() >= 0 && getAdapter().getCount() > 1) {
				// With headerHeight 60, a 90px drag gives 30 - 60 = -30 (half shown) and a 180px
				// drag gives 0 (fully shown); integer division drops remainders.
				int padding = (y - touchDownY) / 3 + (-headerHeight);
				headerView.setPadding(0, padding, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (refreshState == 2) {
				break;
			}
			// The laid-out height includes the top padding, so this holds once the padding has
			// reached zero or more, after about three header heights of drag.
			if (headerView.getHeight() >= headerHeight) {
				refreshState = 2;
				headerView.setPadding(0, 0, 0, 0);
				if ((refreshListener != null)) {
					refreshListener.onRefresh();
				}
			} else {
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public final void setRefreshListener(PullRefreshListener headerListener) {
		refreshListener = headerListener;
	}

	public final void resetHeader() {
		refreshState = 3;
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
	}
}
