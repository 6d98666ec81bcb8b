package com.oblalor.android.rss.control;

import android.net.Uri;

/**
 * One refresh of a subscription: its row URI, the action its news is broadcast with, the refresh
 * type (0 at once, 1 timed) and the refresh interval in milliseconds.
 */
public final class ControlRequest {
    public Uri uri;
    public String broadcastAction;
    public int filterType;
    public long updateTime;
}
