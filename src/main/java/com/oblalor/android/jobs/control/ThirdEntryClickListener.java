/*
 * Opens a hot tag for its filter entry: openHotTag gets the entry's name and a map of size one
 * that maps the entry's key to the entry itself.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.data.datamodel.FilterOption;

import java.util.HashMap;

final class ThirdEntryClickListener implements View.OnClickListener {
    final JobsHotCategoryFragment parent;
    final FilterOption entry;

    ThirdEntryClickListener(final JobsHotCategoryFragment parent, final FilterOption entry) {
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
