/*
 * Commits the date dialog. The calendar the wheels edited becomes the activity's dealCalendar, and
 * the chosen day is shown in targetView using the dateFormat pattern.
 */
package com.oblalor.android.broker.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 确定：记下所选日期并按 dateFormat 显示
 */
final class DealDateSureListener implements View.OnClickListener {
    final SubmitDealActivity activity;

    final Calendar calendar;

    final String dateFormat;

    final TextView targetView;

    final Dialog dialog;

    DealDateSureListener(SubmitDealActivity activity, Calendar calendar, String dateFormat, TextView targetView,
            Dialog dialog) {
        this.activity = activity;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
        this.targetView = targetView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The calendar object itself is stored, not a copy. DealTimeClickListener clones it before
        // the next dialog, so later wheel edits do not reach it.
        activity.dealCalendar = calendar;
        // With the yyyy-MM-dd pattern from DealTimeClickListener, the text shows a four-digit year
        // followed by a two-digit month and day.
        targetView.setText(new SimpleDateFormat(dateFormat).format(calendar.getTime()));
        dialog.dismiss();
    }
}
