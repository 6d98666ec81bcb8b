/*
 * Covers three stores: CacheManager entries that lapse after a lifetime, CacheStore hand-over keys
 * removed when taken, and Analytics object files written and read by path. It runs under
 * GJApplication because the file test takes its directory from GJApplication.getInstance().
 */
package com.oblalor.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class CacheTest {

    @Test
    public void timedEntryExpires() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        ArrayList list = new ArrayList();
        // Going by the sleep below, the third argument is a lifetime in milliseconds, here 50.
        cache.put("house_agent_xiaoqu", list, 50L);
        assertSame(list, cache.get("house_agent_xiaoqu"));

        // 80 ms passes the 50 ms lifetime with some margin; the test depends on real elapsed time.
        Thread.sleep(80);

        assertNull(cache.get("house_agent_xiaoqu"));
    }

    @Test
    public void handOverKeyIsTakenOnce() {
        Object post = new Object();
        String key = CacheStore.put(post);
        // Two puts of different objects must give different keys.
        assertNotEquals(key, CacheStore.put(new Object()));

        assertTrue(CacheStore.contains(key));
        // Passing true takes the entry out while returning it, so afterwards contains is false and
        // a second take gives null.
        assertSame(post, CacheStore.get(key, true));
        assertFalse(CacheStore.contains(key));
        assertNull(CacheStore.get(key, true));
    }

    @Test
    public void savedObjectIsReadBackAndAHalfWrittenFileIsNeverLeft() {
        File file = new File(GJApplication.getInstance().getDir("common", 0), "notificationsetting");
        ArrayList<String> value = new ArrayList<String>();
        value.add("x");

        assertTrue(Analytics.writeObject(value, file.getAbsolutePath()));

        assertEquals(value, Analytics.readObject(file.getAbsolutePath()));
        // No .tmp file may remain beside the target after a successful write.
        assertFalse(new File(file.getAbsolutePath() + ".tmp").exists());
        // A path with no file behind it gives null rather than throwing.
        assertNull(Analytics.readObject(file.getAbsolutePath() + "_missing"));
    }
}
