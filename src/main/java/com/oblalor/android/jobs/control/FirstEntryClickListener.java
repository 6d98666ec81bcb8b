/*
 * Opens a hot tag from one filter entry: a one-element map, keyed by the entry's key and holding
 * the entry itself, goes with the entry's name to JobsHotCategoryFragment.openHotTag.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.data.datamodel.FilterOption;

import java.util.HashMap;

final class FirstEntryClickListener implements View.OnClickListener {
    final JobsHotCategoryFragment parent;
    final FilterOption entry;

    FirstEntryClickListener(final JobsHotCategoryFragment parent, final FilterOption entry) {
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        HashMap params = new HashMap(1);
        params.put(entry.key, entry);
        JobsHotCategoryFragment.openHotTag(parent, entry.name, params);
    }
}
