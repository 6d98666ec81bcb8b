/*
 * Opens the report screen for the current post after recording an analytics event.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.control.ReportActivity;

/**
 * 举报帖子
 */

final class ReportClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    ReportClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        ClientApplication.getAnalyticsTracker().trackEvent(131);
        Intent ireport = new Intent(this.owner.activity, ReportActivity.class);
        // The post data is handed over through the DataCore cache under a new timestamp key,
        // passed as the key extra instead of the object itself.
        String postKey = DataCore.nextTimestamp();
        DataCore.putCache(postKey, this.owner.postData);
        ireport.putExtra("key", postKey);
        this.owner.activity.startActivity(ireport);
    }
}
