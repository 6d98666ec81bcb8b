/*
 * Handler for JobsPartTimeActivity that acts on the codes from PartTimeCategoryHttpCallback: 1
 * restores the cached categories, and 2 hides progress and offers a retry dialog. Other codes, and
 * any message that arrives while the activity is finishing, are ignored.
 */
package com.oblalor.android.jobs.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PartTimeHandler extends Handler {
    final JobsPartTimeActivity activity;

    PartTimeHandler(final JobsPartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                activity.restoreCachedCategories();
                break;
            case 2:
                activity.progressLayout.setVisibility(View.GONE);
                activity.showConfirmDialog("抱歉，您的网络无法连通，是否重试？", new PartTimeRetryListener(this));
                break;
            default:
                break;
        }
    }

}
