package com.oblalor.android.broker;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the device that AppStart and the tests run the app on: Robolectric's TabHost keeps its tabs
 * in a list of its own and puts the indicators beside the TabWidget, so a tap on a tab does nothing.
 * With these shadows, which replace none of TabHost's and TabSpec's methods, Android's own TabHost runs: a tap on
 * a tab's indicator switches the tab. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    /** Android's own TabSpec, whose indicator and content the TabHost above builds. */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
