/*
 * Row click handler for the house list that marks the clicked row's radio button and records the
 * selection on the activity.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class HouseAreaClickListener implements View.OnClickListener {
    final MyHouseListActivity activity;
    final int index;

    HouseAreaClickListener(MyHouseListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final void onClick(View v) {
        // The row's holder comes from the view tag. With no tag set, the click does nothing.
        HouseListViewHolder holder1 = (HouseListViewHolder) v.getTag();
        if (holder1 != null) {
            holder1.radioButton.setChecked(true);
            // The position is the index fixed at construction, while the house comes from the
            // tagged holder.
            activity.selectedPosition = index;
            activity.selectedHouse = holder1.house;
            // Redrawing the list lets other rows update their radio state to match the new
            // selection.
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
