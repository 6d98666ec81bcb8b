/*
 * Copies the time slots generated on the new-booking page into the list of chosen slots, then
 * returns to the default view.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.ui.TimeSlot;

import java.util.Vector;

final class PrecontractConfirmClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractConfirmClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.restoreDefaultView();
        for (TimeSlot timeSlot : (Vector<TimeSlot>) activity.generateList) {
            // contains compares with equals, so a slot already chosen is added only once even if
            // confirmed again.
            if (!activity.noRefreshList.contains(timeSlot)) {
                activity.noRefreshList.add(timeSlot);
            }
        }
        activity.noRefreshAdapter.notifyDataSetChanged();
        AnimUtils.adjustGridHeight(activity.noRefreshGridView, 2, Analytics.dipToPx(10.0f));
        // The chosen-slot section stays visible only while at least one slot is in the list.
        if (activity.noRefreshList.size() > 0) {
            activity.noRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noRefreshLayout.setVisibility(View.GONE);
        }
        // The generated list is cleared only after its slots were copied, so the next new-booking
        // page starts empty.
        activity.generateList.removeAllElements();
    }
}
