package com.oblalor.android.lib.ui.pullrefresh;

/**
 * What a list screen asks of any pull-to-refresh view once a load has ended.
 */
public interface PullToRefreshBase {
    void onRefreshComplete();

    void setLastUpdatedLabel(CharSequence label);
}
