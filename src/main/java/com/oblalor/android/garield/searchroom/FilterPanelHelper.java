/*
 * Builds the request form's filter panel: one clickable TextView per FilterGroup. Tapping a row
 * opens a dialog of that group's options. A pick updates the row label and, for groups other than
 * district, street and price, the activity's parallel selectedOptions and selectedNames lists.
 * Every pick is also passed to activity.onFilterSelected.
 */
package com.oblalor.android.garield.searchroom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the form's panel with one row per filter group; a row offers its options and the picked
 * one replaces the group's earlier pick.
 */
final class FilterPanelHelper {
    final PublicRequestActivity activity;

    FilterPanelHelper(PublicRequestActivity activity, byte unused) {
        this.activity = activity;
    }

    /**
     * Does nothing when the panel or the list is null. Otherwise clears the panel first, so
     * repeated calls replace rows instead of adding more.
     */
    static void fillPanel(final FilterPanelHelper helper, ViewGroup panel, List filters) {
        if (panel == null || filters == null) {
            return;
        }
        panel.removeAllViews();
        for (Object o : filters) {
            // Each row's click handler captures its own group and row through these final locals.
            final FilterGroup group = (FilterGroup) o;
            final TextView row = new TextView(helper.activity);
            row.setText(group.title);
            row.setId(R.id.filter_text);
            // setPadding takes pixels, so the 16 is not scaled for screen density.
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.pick(group, row);
                }
            });
            panel.addView(row);
        }
    }

    /**
     * Groups with no options open no dialog.
     */
    final void pick(final FilterGroup group, final TextView row) {
        if (group.options == null || group.options.isEmpty()) {
            return;
        }
        // Names are listed in option order, so the dialog's which index maps straight back to
        // group.options.
        CharSequence[] names = new CharSequence[group.options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((FilterOption) group.options.get(i)).name;
        }
        new AlertDialog.Builder(activity).setTitle(group.title).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FilterOption option = (FilterOption) group.options.get(which);
                // 区域, 街道 and the price are kept by their key (onFilterSelected); the other
                // groups' picks are the request's options (户型), one per group
                if (!"district_id".equals(group.key) && !"street_id".equals(group.key) && !"price".equals(group.key)) {
                    // Any earlier pick from this group is removed at the same index from both
                    // lists, keeping them parallel and one pick per group. For example, with
                    // selectedOptions [X, A] and A earlier in this group, picking B removes index
                    // 1, then appends B, giving [X, B].
                    for (Object earlier : group.options) {
                        int i = activity.selectedOptions.indexOf(earlier);
                        if (i >= 0) {
                            activity.selectedOptions.remove(i);
                            activity.selectedNames.remove(i);
                        }
                    }
                    activity.selectedOptions.add(option);
                    activity.selectedNames.add(option.name);
                }
                // The row shows the group title and the picked name joined by a full-width colon.
                row.setText(group.title + "：" + option.name);
                // onFilterSelected always gets a one-element list, for district, street and price
                // picks as well.
                ArrayList picked = new ArrayList();
                picked.add(option);
                activity.onFilterSelected(picked);
            }
        }).show();
    }
}
