/*
 * Handles data status changes by posting a NotifyAdapterRunnable through runOnUiThread to refresh
 * the call history list, ignoring the boolean it is given.
 */
package com.oblalor.android.history;

import com.oblalor.android.data.status.DataStatusListener;

final class StatusChangeListener implements DataStatusListener {
    StatusChangeListener(CallHistoryFragment callHistoryFragment) {
        this.fragment = callHistoryFragment;
    }

    @Override
    public final void onStatusChanged(boolean paramBoolean) {
        this.fragment.activity.runOnUiThread(new NotifyAdapterRunnable(this));
    }

    final CallHistoryFragment fragment;
}
