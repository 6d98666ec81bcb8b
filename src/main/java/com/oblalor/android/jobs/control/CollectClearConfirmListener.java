/*
 * Clears the collected posts after the user confirms. It shows a success toast only when clearing
 * reports success, and refreshes the list in every case.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.broker.R;

/**
 * 清空收藏的处理方法
 */
final class CollectClearConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 传入JobsCollectActivity。
     */
    final JobsCollectActivity activity;
    
    /**
     * 构造函数。
     */
    CollectClearConfirmListener(JobsCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.clearCollections(true)) {
            activity.toast(activity.getString(R.string.collect_clear_success));
        }
        // Runs whether or not clearing succeeded.
        activity.refreshList();
    }
}
