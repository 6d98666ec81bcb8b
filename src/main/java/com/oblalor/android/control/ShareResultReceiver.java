package com.oblalor.android.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.ui.PrizeClaimer;

/**
 * Result of sharing the post ("ShareActivity_Msg"): a successful share of a post that carries the
 * share-festival info claims its prize.
 */
final class ShareResultReceiver extends BroadcastReceiver {
    final BaseDetailActivity activity;

    ShareResultReceiver(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("share_success".equals(intent.getStringExtra("result")) && activity.post != null
                && activity.post.getInfo(4) != null) {
            new PrizeClaimer(activity, activity.post, activity.categoryId, activity.subCategoryId).claim();
        }
    }
}
