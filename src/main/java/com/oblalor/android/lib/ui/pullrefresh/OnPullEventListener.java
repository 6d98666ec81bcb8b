/*
 * Notified by PullToRefreshCustom only when the pull state actually changes.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/**
 * 下拉/上拉过程中状态改变（拉动、可以松开、刷新中）
 */
public interface OnPullEventListener {

	void onPullEvent(PullState state);
}
