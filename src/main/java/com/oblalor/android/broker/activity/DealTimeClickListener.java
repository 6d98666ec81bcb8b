/*
 * Opens the deal-date dialog on a copy of the chosen deal date, or on the current time when no
 * date has been chosen yet.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import java.util.Calendar;

/**
 * 选成交时间，默认今天
 */
final class DealTimeClickListener implements View.OnClickListener {
    final SubmitDealActivity activity;

    DealTimeClickListener(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cloning means the wheels edit only the copy, so cancelling the dialog leaves
        // dealCalendar as it was.
        Calendar calendar = activity.dealCalendar != null ? (Calendar) activity.dealCalendar.clone()
                : Calendar.getInstance();
        SubmitDealActivity.showDateDialog(activity, calendar, activity.dealTimeText, "成交时间", "yyyy-MM-dd");
    }
}
