/*
 * Opens a favourite post when its row in the collect list is tapped. The post object is placed in
 * DataCore's cache under a fresh key, and only that key travels in the intent. The detail screen
 * starts for a result with request code 2, extra_from is set to 21, and tracking event 355 is
 * logged.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;

import java.util.Vector;

final class CollectItemClickListener implements AdapterView.OnItemClickListener {
    CollectItemClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PostData2 item = (PostData2) activity.collectAdapter.getItem(i);
        // Rows with favorite status 1 are not opened, and neither are taps while the adapter holds
        // no data.
        if (item != null && item.getFavoriteStatus() != 1) {
            Vector vector = activity.collectAdapter.getData();
            if (vector != null && !vector.isEmpty()) {
                Intent intent;
                // Category ids 2 and 3 open JobsPostContentActivity; every other id uses
                // PostContentActivity.
                if (item.getCategoryId() == 2 || item.getCategoryId() == 3) {
                    intent = new Intent(activity, JobsPostContentActivity.class);
                } else {
                    intent = new Intent(activity, PostContentActivity.class);
                }
                // the post is handed over through DataCore under a generated key
                String key = DataCore.nextTimestamp();
                DataCore.putCache(key, item);
                intent.putExtra("extra_post", key);
                intent.putExtra("extra_from", 21);
                activity.startActivityForResult(intent, 2);
                ClientApplication.getApp().trackEvent(355);
            }
        }
    }

    final CollectActivity activity;
}
