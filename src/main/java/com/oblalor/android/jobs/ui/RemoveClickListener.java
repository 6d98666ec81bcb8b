package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.lib.util.ImageUrlUtils;

/**
 * Parses the row index tag set in getView and passes it to the adapter's DeliverFragment, with 0
 * as the parse default. The collect screen's adapter has no DeliverFragment: there the adapter's
 * onClick removes the row through its activity.
 */
final class RemoveClickListener implements View.OnClickListener {
    final JobsCollectAdapter outer;

    RemoveClickListener(JobsCollectAdapter aAdapter) {
        outer = aAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (outer.itemListener == null) {
            outer.onClick(v);
            return;
        }
        String tag = (String) v.getTag();
        int position = ImageUrlUtils.parseInt(tag, 0);
        outer.itemListener.selectItem(position);
    }
}
