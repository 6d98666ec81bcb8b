package com.oblalor.android.lib.ui;

/**
 * 列表滚动到底部（或点击底部的重试）时请求加载下一页
 */
public interface ListRefreshListener {

	/**
	 * @param byScroll
	 *            true为滚动到底部自动触发，false为点击底部触发
	 */
	void onRefresh(boolean byScroll);
}
