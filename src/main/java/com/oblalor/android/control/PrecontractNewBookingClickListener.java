/*
 * Checks both spinners and the remaining booking quota, then switches the screen from the refresh
 * list to the page that generates new time slots. Every failed check shows a toast and returns
 * before any view changes.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.AnimUtils;

final class PrecontractNewBookingClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractNewBookingClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Position 0 of either spinner counts as no pick.
        if (activity.intervalSpinner.getSelectedItemPosition() == 0) {
            activity.toast("请选择刷新间隔！");
            return;
        }

        if (activity.numSpinner.getSelectedItemPosition() == 0) {
            activity.toast("请选择预约次数！");
            return;
        }

        // The count spinner's position is compared directly with the quotas, so position n stands
        // for n bookings. Example: current 5, total 3, position 4 takes the first branch and
        // reports 3; current 2, total 3, position 3 takes the second branch and reports 2.
        if ((activity.currentItemRefreshableCount > activity.totalRefreshableCount && activity.numSpinner.getSelectedItemPosition() > activity.totalRefreshableCount)) {
            activity.toast("你最多还能增加预约" + activity.totalRefreshableCount + "多次！");
            return;
        } else if (activity.currentItemRefreshableCount <= activity.totalRefreshableCount && activity.numSpinner.getSelectedItemPosition() > activity.currentItemRefreshableCount) {
            activity.toast("你最多还能增加预约" + activity.currentItemRefreshableCount + "多次！");
            return;
        }
        // The generated list is emptied before generateTimeSlots fills it again, so slots from an
        // earlier pass do not remain.
        activity.generateList.removeAllElements();
        activity.precontractRefreshLayout.setVisibility(View.GONE);
        activity.generatePrecontractLayout.setVisibility(View.VISIBLE);
        // The title and the button set are swapped for the generate page: text buttons hidden,
        // image button shown.
        activity.centerText.setText("生成新预约");
        activity.leftTextBtn.setVisibility(View.GONE);
        activity.rightTextBtn.setVisibility(View.GONE);
        activity.leftImageBtn.setVisibility(View.VISIBLE);
        activity.repeatLayout.setVisibility(View.GONE);
        PrecontractRefreshActivity.generateTimeSlots(activity);
        // The adapter is told and the grid resized only after the new slots exist, so the grid
        // height matches the new count.
        activity.generateAdapter.notifyDataSetChanged();
        AnimUtils.adjustGridHeight(activity.generateGridView, 2, Analytics.dipToPx(10.0f));
    }
}
