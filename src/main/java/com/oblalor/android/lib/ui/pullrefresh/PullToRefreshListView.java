/*
 * Pull-to-refresh container that creates a new GJCustomListView in its constructor and installs it
 * as the refreshable view; the one-argument constructor passes null attributes.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.oblalor.android.lib.ui.GJCustomListView;

/**
 * 包住一个GJCustomListView的下拉刷新容器，getRefreshableView()即该列表
 */
public class PullToRefreshListView extends PullToRefreshCustom {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRefreshableView(new GJCustomListView(context));
	}
}
