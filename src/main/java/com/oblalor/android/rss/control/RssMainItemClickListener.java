/*
 * Opens the post list for a tapped subscription after recording analytics event 105.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.RssPostListActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.rss.store.SubscribeRecord;

final class RssMainItemClickListener implements AdapterView.OnItemClickListener {

    final RssMainActivity activity;

    RssMainItemClickListener(final RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, int position, final long id) {
        ClientApplication.getAnalyticsTracker().trackEvent(105, ClientParams.create());

        SubscribeRecord subscriber = (SubscribeRecord) activity.adapter.getItem(position);
        // A null item opens nothing.
        if (subscriber != null) {
            // Resets status to 0 on the adapter's own record object before the post list opens.
            subscriber.status = 0;
            Intent intent = new Intent(activity, RssPostListActivity.class);
            intent.putExtra("extra_title", "我的订阅");
            // The record itself is not put in the intent; the value AppDataHelper.putCacheWithKey
            // returns for it is passed as "extra_subscriber".
            intent.putExtra("extra_subscriber", AppDataHelper.putCacheWithKey(subscriber));
            activity.startActivity(intent);
        }
    }

}
