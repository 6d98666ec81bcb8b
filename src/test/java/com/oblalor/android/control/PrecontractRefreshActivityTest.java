/*
 * Calls the static generateTimeSlots on a bare PrecontractRefreshActivity with start 22:50,
 * 30-minute steps and a count of 4, expecting the slots to stop at the end of the day: 22:50,
 * 23:20 and 23:50 fit, and the fourth, 00:20, is dropped.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;

import com.oblalor.android.ui.TimeSlot;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrecontractRefreshActivityTest {

    @Test
    public void generatedSlotsStopAtTheEndOfTheDay() {
        // Created with new, so no lifecycle runs; only the fields set below are used.
        PrecontractRefreshActivity activity = new PrecontractRefreshActivity();
        activity.generateList = new Vector();
        activity.startHour = 22;
        activity.startMinute = 50;
        activity.intervalMinutes = 30;
        activity.intervalCount = 4;

        PrecontractRefreshActivity.generateTimeSlots(activity);

        // Three of the four requested slots remain, the last being 23:50.
        assertEquals(3, activity.generateList.size());
        TimeSlot last = (TimeSlot) activity.generateList.get(2);
        assertEquals(23, last.hour);
        assertEquals(50, last.minute);
    }
}
