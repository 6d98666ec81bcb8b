/*
 * Forwards a tap in a choice list to JobsPostContentActivity.onOptionSelected with the tapped
 * string, found by position in the items array given at construction.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.AdapterView;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final JobsPostContentActivity activity;
    final String[] items;
    final int mode;

    ChoiceItemClickListener(final JobsPostContentActivity activity, final String[] items, final int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
            int position, long id) {
        // The position indexes items directly, so the array must follow the adapter's order; any
        // mode other than 0 ignores the tap.
        String content = items[position];
        if (mode == 0) {
            activity.onOptionSelected(content);
        }
    }
}
