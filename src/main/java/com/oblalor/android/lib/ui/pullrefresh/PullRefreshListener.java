package com.oblalor.android.lib.ui.pullrefresh;

/**
 * Called when the user pulls a pull-to-refresh view far enough to refresh it.
 */
public interface PullRefreshListener {
    void onRefresh();
}
