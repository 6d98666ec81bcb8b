/*
 * Click handler for waterfall items that forwards only the position to the list activity's
 * onItemClick, the same entry point the list view click listeners use.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.ui.waterfall.OnWaterfallItemClickListener;

final class WaterfallItemClickListener implements OnWaterfallItemClickListener {
    final PostListBaseActivity activity;

    WaterfallItemClickListener(PostListBaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(View view, int position, long id) {
        activity.onItemClick(position);
    }
}
