/*
 * Click handler for a row's start/stop control. It passes the record captured at bind time to the
 * activity's confirmToggle, and does nothing when the adapter has no activity.
 */
package com.oblalor.android.rss.adapter;

import android.view.View;

import com.oblalor.android.rss.store.SubscribeRecord;

final class StartStopListener implements View.OnClickListener {
    // final variables
    final RssSubscriptionAdapter adapter;
    final SubscribeRecord subscription;

    StartStopListener(RssSubscriptionAdapter adapter, SubscribeRecord subscription) {
        this.adapter = adapter;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.mActivity != null) {
            adapter.mActivity.confirmToggle(subscription);
        }
    }

}
