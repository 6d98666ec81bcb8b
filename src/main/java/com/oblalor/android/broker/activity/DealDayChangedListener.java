/*
 * Reacts to the day wheel of the deal-date dialog by recomputing the date from all three wheels
 * through DealYearChangedListener.applyWheels, which writes the result into the shared calendar.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.wheelview.OnWheelChangedListener;
import com.oblalor.android.wheelview.WheelView;

import java.util.Calendar;

/**
 * 日期框的日滚轮变了：按三个滚轮重设日期
 */
final class DealDayChangedListener implements OnWheelChangedListener {
    final SubmitDealActivity activity;

    final WheelView yearWheel;

    final int startYear;

    final WheelView monthWheel;

    final WheelView dayWheel;

    final Calendar calendar;

    DealDayChangedListener(SubmitDealActivity activity, WheelView yearWheel, int startYear, WheelView monthWheel,
            WheelView dayWheel, Calendar calendar) {
        this.activity = activity;
        this.yearWheel = yearWheel;
        this.startYear = startYear;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.calendar = calendar;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // When the calendar already matches the year and month wheels, applyWheels keeps the day
        // wheel's adapter and only stores the new day.
        DealYearChangedListener.applyWheels(yearWheel, startYear, monthWheel, dayWheel, calendar);
    }
}
