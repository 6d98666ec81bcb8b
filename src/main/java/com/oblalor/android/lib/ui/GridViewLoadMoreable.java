/*
 * Two-column GridView that asks a ListRefreshListener for the next page when the last cell is
 * visible. It has no footer or headers, so loadState and noMoreData only gate the request. The
 * caller sets state 1 through setLoadState when a load starts, and calls finishLoadMore or
 * setNoMoreData when it ends.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.oblalor.android.ui.BasePostAdapter;

/**
 * 宫格帖子列表：滚到最后一格时通知加载下一页。加载状态同GJCustomListView：0 空闲，1 加载中，2 失败
 */
public class GridViewLoadMoreable extends GridView implements ListLoadState, PostAdapterView, AbsListView.OnScrollListener {

	private ListRefreshListener loadMoreListener;
	private AbsListView.OnScrollListener scrollListener;
	private int loadState;
	private boolean noMoreData;

	public GridViewLoadMoreable(Context context) {
		this(context, null);
	}

	public GridViewLoadMoreable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
		// Registers itself through super; setOnScrollListener below only stores a delegate that
		// this view's scroll callbacks forward to.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(ListRefreshListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	/** 宫格没有“加载更多”底栏，与列表和瀑布流的接口一致而已 */
	public void setFooterVisibility(int visibility) {
	}

	@Override
	public void setPostAdapter(BasePostAdapter adapter) {
		// A new adapter starts a new list, so the no-more flag and load state are reset; calling
		// setAdapter directly does not reset them.
		noMoreData = false;
		loadState = 0;
		setAdapter(adapter);
	}

	@Override
	public void scrollToPosition(int position) {
		setSelection(position);
	}

	@Override
	public int getHeaderCount() {
		return 0;
	}

	@Override
	public int getFirstVisibleIndex() {
		return getFirstVisiblePosition();
	}

	@Override
	public int getLastVisibleIndex() {
		return getLastVisiblePosition();
	}

	public int getState() {
		return loadState;
	}

	@Override
	public void setLoadState(int state) {
		loadState = state;
	}

	@Override
	public void finishLoadMore() {
		setLoadState(0);
	}

	@Override
	public void setNoMoreData() {
		noMoreData = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Fires on every scroll callback while the last cell shows and the state is 0, so it
		// repeats until the listener changes the state.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && loadState == 0
				&& !noMoreData && loadMoreListener != null) {
			loadMoreListener.onRefresh(true);
		}
	}
}
