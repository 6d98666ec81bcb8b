package com.oblalor.android.lib.ui;

/**
 * Load-more footer of a post list: 0 idle, 1 loading more, 2 failed.
 */
public interface ListLoadState {
    void setLoadState(int state);

    int getState();

    void finishLoadMore();

    void setNoMoreData();
}
