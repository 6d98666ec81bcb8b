package com.oblalor.android.webim;

import android.database.DataSetObserver;

/**
 * Reloads the talk list when the web-IM store changes.
 */
final class WebimObserver extends DataSetObserver {
    final IMUserListActivity activity;

    WebimObserver(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        activity.refreshHandler.sendEmptyMessage(4100);
    }
}
