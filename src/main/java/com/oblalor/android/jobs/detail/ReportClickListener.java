/*
 * Opens ReportActivity for the current post when the report entry is tapped, after recording event
 * 131.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.control.ReportActivity;

final class ReportClickListener implements View.OnClickListener {
    final PostContentFragment owner;

    ReportClickListener(PostContentFragment postContentFragment) {
        owner = postContentFragment;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getAnalyticsTracker().trackEvent(131);
        Intent intent = new Intent(owner.activity, ReportActivity.class);
        // 将帖子数据传递给报错页面
        String key = DataCore.nextTimestamp();
        // The post is placed in the DataCore cache under a fresh timestamp key, and only that key
        // travels in the intent extra "key".
        DataCore.putCache(key, owner.post);
        intent.putExtra("key", key);
        owner.startActivity(intent);
    }
}
