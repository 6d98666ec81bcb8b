/*
 * Handles the add button on the subscription list: records analytics event 100, then opens
 * RssCategoryActivity unless the list is already full.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;

final class RssMainAddClickListener implements View.OnClickListener {

    final RssMainActivity activity;

    RssMainAddClickListener(final RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getAnalyticsTracker().trackEvent(100);
        // A null subscription list counts as zero. The cap is the length of
        // RssReceiver.RSS_UPDATE_ACTIONS, which is ten, so with ten subscriptions the full toast
        // shows instead.
        final int count = (activity.subscriptions != null ? activity.subscriptions.size() : 0);
        if (count < RssReceiver.RSS_UPDATE_ACTIONS.length) {
            final Intent intent = new Intent(activity, RssCategoryActivity.class);
            activity.startActivity(intent);
        } else {
            DataCore.showToast(activity.context, activity.getString(R.string.rss_text_toast_full));
        }
    }

}
