package com.oblalor.android.lib.ui.pullrefresh;

/**
 * Which pull gestures a pull-to-refresh view answers.
 */
public enum PullRefreshMode {
    DISABLED,
    BOTH
}
