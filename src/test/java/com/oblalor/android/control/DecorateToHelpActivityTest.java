/*
 * Writes a cached decoration JSON file into the app's private directory before
 * DecorateToHelpActivity is built, then checks right after setup that the screen has read version
 * "3", shows its content with one child and hides the loading layout. No server or waiting is
 * involved, so all of this comes from the cache file.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class DecorateToHelpActivityTest {

    @Test
    public void cachedDecorationDataIsShownWithoutWaitingForTheServer() throws Exception {
        // Set before the screen is built.
        GJApplication.syncLock = new Object();
        Context context = RuntimeEnvironment.getApplication();
        // Written before the activity exists, so the file is already there when setup runs.
        FileWriter writer = new FileWriter(new File(context.getDir("acategories_new", Context.MODE_PRIVATE),
                "acategories_data_newfitmentfragment"));
        // One section with no items; the last assertion expects exactly one child for it.
        writer.write("{\"version\":\"3\",\"sections\":[{\"title\":\"风格\",\"type\":1,\"items\":[]}]}");
        writer.close();

        DecorateToHelpActivity screen = Robolectric.buildActivity(DecorateToHelpActivity.class).setup().get();

        assertEquals("3", screen.decorateData.version);
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(1, screen.contentLayout.getChildCount());
    }
}
