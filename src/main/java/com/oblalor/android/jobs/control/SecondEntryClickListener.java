/*
 * Opens a hot tag for one filter entry by passing the entry's name and a single-entry map, the
 * entry stored under its own key, to JobsHotCategoryFragment.openHotTag.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.data.datamodel.FilterOption;

import java.util.HashMap;

final class SecondEntryClickListener implements View.OnClickListener {
    final JobsHotCategoryFragment parent;
    final FilterOption entry;

    SecondEntryClickListener(final JobsHotCategoryFragment parent, final FilterOption entry) {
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
