/*
 * Called by GJCustomListView along with ListRefreshListener; byScroll marks an automatic trigger.
 */
package com.oblalor.android.lib.ui;

/**
 * 列表滚动到底部时加载更多
 */
public interface OnLoadMoreListener {

	void onLoadMore(boolean byScroll);
}
