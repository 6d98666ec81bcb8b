/*
 * Creates the chat room with only create, so the lifecycle stops there, then feeds
 * PostDetailCallback a reply whose extra is a JSON stream. After the main looper idles, the room's
 * postEntity must hold the title from that reply.
 */
package com.oblalor.android.webim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old chat room's post fetch, whose reply may come before the room has built its views. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailCallbackTest {

    @Test
    public void aPostThatComesBeforeTheViewsIsKeptForThem() throws Exception {
        IMChatRoomActivity room = Robolectric.buildActivity(IMChatRoomActivity.class).create().get();
        HttpRequestEntry entry = new HttpRequestEntry();
        // The reply body is read from a stream; UTF-8 bytes keep the Chinese title intact.
        entry.extra = new ByteArrayInputStream("{\"data\":{\"title\":\"两室一厅\"}}".getBytes(StandardCharsets.UTF_8));
        new PostDetailCallback(room, "9003_7_5_0").onHttpComplete(entry);
        // Runs what the callback posted to the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两室一厅", room.postEntity.getField("title"));
    }
}
