/*
 * Saves one call record for a post, opens the call history screen and waits for its adapter to
 * fill, because the list is filled asynchronously. It then deletes the selected record and checks
 * the list, the file under the call_history directory and the empty-state view.
 */
package com.oblalor.android.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Call history: a post the user called is listed on the call history screen, and deleting it
 * removes it from the list and from disk.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryActivityTest {

    @Test
    public void calledPostIsListedAndDeletingItEmptiesTheHistory() throws Exception {
        GJApplication.syncLock = new Object();
        Context app = RuntimeEnvironment.getApplication();
        PostData2 post = new PostData2();
        post.setField("id", "1001");
        post.setField("title", "望京西园两居");
        post.setField("phone", "13812345678");
        CallRecord.saveRecord(app, post);

        final CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs pending main-looper work and sleeps briefly so a background load can post
        // its result. After ten seconds it stops and lets the count assert fail.
        while (activity.adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, activity.adapter.getCount());
        assertEquals("1001", ((CallRecord) activity.records.get(0)).record.getId());

        // deleteCurrentRecord acts on selectedIndex, so it is pointed at the only row first.
        activity.selectedIndex = 0;
        activity.deleteCurrentRecord();

        assertTrue(activity.records.isEmpty());
        // The record is stored as a file named by the post id in the private call_history
        // directory.
        assertFalse(new File(app.getDir("call_history", Context.MODE_PRIVATE), "1001").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_call_history_no_data).getVisibility());
    }
}
