/*
 * Each test passes a kind number, a Notification and a NotificationSetting to
 * Analytics.applySettings. It returns null to drop the notice, or the notice with its defaults
 * changed.
 */
package com.oblalor.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Notification;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.NotificationSetting;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Push settings decide whether a notice is shown and whether it rings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class NotificationRulesTest {

    /**
     * Starting from sound alone lets the tests see vibrate being added or sound being cleared.
     */
    private static Notification notice() {
        Notification n = new Notification();
        n.defaults = Notification.DEFAULT_SOUND;
        return n;
    }

    @Test
    public void switchedOffKindIsNotShown() {
        NotificationSetting setting = new NotificationSetting();
        // For kind 1, receiveImState 0 is the switch that must drop the notice.
        setting.receiveImState = 0;

        assertNull(Analytics.applySettings(1, notice(), setting));
    }

    @Test
    public void ringsAndVibratesInsideTheHoursAndStaysSilentOutside() {
        NotificationSetting setting = new NotificationSetting();
        setting.remindType = 1;
        setting.vibrateState = 1;
        setting.startTime = 0;
        // Hours 0 to 24 cover the whole day, so the current hour is always inside.
        setting.endTime = 24;
        Notification n = notice();
        assertSame(n, Analytics.applySettings(4, n, setting));
        // The same object comes back with sound kept and vibrate added.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Start one hour and end two hours after now puts the current hour outside. The modulo
        // keeps both within 0 to 23, so at hour 22 the window is 23 to 0 and at 23 it is 0 to 1.
        setting.startTime = (hour + 1) % 24;
        setting.endTime = (hour + 2) % 24;
        Notification quiet = Analytics.applySettings(4, notice(), setting);
        // Outside the hours, defaults are cleared to 0: no sound and no vibration.
        assertEquals(0, quiet.defaults);
    }
}
