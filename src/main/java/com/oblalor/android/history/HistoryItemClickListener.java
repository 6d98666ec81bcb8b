/*
 * Click handler for a call history row. The view's Integer tag is used as the row position and
 * stored with its post on the fragment, event 208 is tracked, and then the call options are shown.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class HistoryItemClickListener implements View.OnClickListener {
    HistoryItemClickListener(CallHistoryFragment paramCallHistoryFragment) {
        this.fragment = paramCallHistoryFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // The tag must be an Integer set when the row was bound, and it indexes fragment.records.
        int i = ((Integer) paramView.getTag()).intValue();
        this.fragment.position = i;
        this.fragment.currentRecord = ((CallRecord) this.fragment.records.elementAt(i)).record;
        ClientApplication.getEventTracker().trackEvent(208);
        CallHistoryFragment.showCallOptions(this.fragment);
    }

    final CallHistoryFragment fragment;
}
