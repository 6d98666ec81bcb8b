package com.oblalor.android.lib.ui.pullrefresh;

/**
 * State of a pull-to-refresh view while it is pulled and refreshing.
 */
public enum PullState {
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING
}
