/*
 * Runs the app's start-up through AppStart on Robolectric. launch(false) must end on
 * LoginActivity, having stored a non-empty "uuid" preference and made city "12" readable through
 * CityDao. launch(true) must stay on LaunchActivity, with a dialog whose right_btn reads 设置.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.oblalor.android.broker.activity.LaunchActivity;
import com.oblalor.android.broker.activity.LoginActivity;
import com.oblalor.android.data.city.CityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void registersCopiesTheCityDatabaseAndGoesToLogin() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        assertTrue(app.current() instanceof LoginActivity);
        // The default "" comes back when no "uuid" is stored, so any length above zero shows that
        // start-up wrote one.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("uuid", 0).getString("uuid", "").length() > 0);
        // Reading a name for city "12" proves the city database was copied and can be opened.
        assertEquals("北京", CityDao.queryCity("12").name);
    }

    @Test
    public void withoutNetworkAsksForTheSettings() throws Exception {
        AppStart app = new AppStart();
        app.launch(true);
        assertTrue(app.current() instanceof LaunchActivity);
        Dialog dialog = app.dialog();
        assertNotNull(dialog);
        assertEquals("设置", ((TextView) app.find("right_btn")).getText().toString());
    }
}
