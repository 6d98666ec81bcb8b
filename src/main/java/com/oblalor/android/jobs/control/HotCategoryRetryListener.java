/*
 * Retry button for the hot-category load: it shows the fragment's progress view again and asks
 * JobsCache.requestHotPv to fetch again, passing the fragment's loadCallback and false.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobsCache;

final class HotCategoryRetryListener implements DialogInterface.OnClickListener {
    final HotCategoryHttpCallback parent;

    HotCategoryRetryListener(final HotCategoryHttpCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.parent.progressLayout.setVisibility(View.VISIBLE);
        JobsCache.requestHotPv(parent.parent.activity, parent.parent.loadCallback, false);
    }
}
