/*
 * Builds GanjiPopularizingCenterActivity and checks that the house agent tab starts selected, and
 * that clicking the service shop tab selects it and clears the house agent tab.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The popularizing center opens on the house agent tab and switches to the service shop tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class GanjiPopularizingCenterActivityTest {

    @Before
    public void setUp() {
        GJApplication.syncLock = new Object();
        // Set before the screen is built, as in BaseScreensTest.
        GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
    }

    @Test
    public void theServiceShopTabCanBeChosen() {
        GanjiPopularizingCenterActivity screen = Robolectric.buildActivity(GanjiPopularizingCenterActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.house_agent_tab).isSelected());

        screen.findViewById(R.id.service_shop_tab).performClick();

        assertTrue(screen.findViewById(R.id.service_shop_tab).isSelected());
        // Checking both tabs shows that selection moves from one to the other rather than adding a
        // second selected tab.
        assertFalse(screen.findViewById(R.id.house_agent_tab).isSelected());
    }
}
