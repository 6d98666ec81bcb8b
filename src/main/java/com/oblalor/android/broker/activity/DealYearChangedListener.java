/*
 * Keeps the deal-date dialog's three wheels and its calendar consistent. The year, month and day
 * listeners all delegate to the static applyWheels defined here, which reads the wheels, clamps
 * the day and writes the calendar.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.utils.CalendarUtils;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelChangedListener;
import com.oblalor.android.wheelview.WheelView;

import java.util.Calendar;

/**
 * 日期框的年滚轮变了：按三个滚轮重设日期
 */
final class DealYearChangedListener implements OnWheelChangedListener {
    final SubmitDealActivity activity;

    final WheelView yearWheel;

    final int startYear;

    final WheelView monthWheel;

    final WheelView dayWheel;

    final Calendar calendar;

    DealYearChangedListener(SubmitDealActivity activity, WheelView yearWheel, int startYear, WheelView monthWheel,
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
        DealYearChangedListener.applyWheels(yearWheel, startYear, monthWheel, dayWheel, calendar);
    }

    /**
     * 年、月变了时日滚轮换成该月的天数，所选的日超出时取该月最后一天
     */
    static void applyWheels(WheelView yearWheel, int startYear, WheelView monthWheel, WheelView dayWheel,
            Calendar calendar) {
        // Year items are offsets from startYear. Month items are 0-based like Calendar.MONTH, and
        // each day item is the day minus one.
        int year = startYear + yearWheel.getCurrentItem();
        int month = monthWheel.getCurrentItem();
        // getDaysOfMonth takes a 1-based month, hence month + 1.
        int maxDay = CalendarUtils.getDaysOfMonth(year, month + 1);
        // Example: day 31 is selected and the month moves to April (item 3). maxDay is then 30, so
        // day becomes 30.
        int day = Math.min(dayWheel.getCurrentItem() + 1, maxDay);
        // This test must run before calendar.set, which would hide the change. The day wheel is
        // rebuilt only when the year or month differs, since its length depends on both.
        if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
            dayWheel.setCurrentItem(day - 1);
        }
        // The day is already clamped, so the calendar never rolls over into the next month.
        calendar.set(year, month, day);
    }
}
