/*
 * Keeps PostData2 items read from a cursor in a concurrent map for a window of rows around the
 * list position. The map is filled on this background thread, so getItem never touches the cursor
 * and returns null for rows not yet read. run polls every 10 ms. When setPosition has moved the
 * position, it evicts keys outside position ± cacheRange and reads missing rows through
 * CacheManager.readPost and adapter.prepareItem. setCursor, requeryCursor and each fetch pass hold
 * the same lock, so the cursor never changes in the middle of a pass.
 */
package com.oblalor.android.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.PostData2;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefetches data from cursor
 * 
 */
class CursorPrefetcher extends Thread {

    /**
     * Rows kept on each side of the position; the constructor picks 5 or 20.
     */
    private int cacheRange = 20;

    /**
     * Keys are Integer row positions and values are PostData2 items; getItem reads it from other
     * threads while run changes it.
     */
    private ConcurrentHashMap cache;

    private Cursor cursor;

    private int position;

    final BasePostAdapter adapter;
    
    public CursorPrefetcher(BasePostAdapter adapter) {
        super(CursorPrefetcher.class.getSimpleName());
        this.adapter = adapter;
        cache = new ConcurrentHashMap(16, 0.75f, 32);

        ActivityManager am = (ActivityManager) GJApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is the per-app heap limit in megabytes. At 48 or less the window is 11
        // rows (position ± 5); otherwise it is 41 rows.
        int memClass = am.getMemoryClass();
        if (memClass <= 48) {
            cacheRange = 5;
        } else {
            cacheRange = 20;
        }
    }

    public final synchronized void setCursor(Cursor cursor) {
        this.cursor = cursor;
        cache.clear();
    }

    public final synchronized void requeryCursor() {
        cursor.requery();
        cache.clear();
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final PostData2 getItem(int position) {
        return (PostData2) cache.get(position);
    }

    @Override
    public void run() {
        // Because this starts equal to position, no pass runs until setPosition supplies a
        // different value.
        int lastPosition = position;

        while (!adapter.activity.isFinishing()) {
            synchronized (this) {
                if (lastPosition == position) {
                    try {
                        this.wait(10);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
            }

            lastPosition = position;

            synchronized (this) {
            if (cursor != null) {
                // evict old items
                Iterator keys = cache.keySet().iterator();
                while (keys.hasNext()) {
                    Integer key = (Integer) keys.next();
                    // Example: position 30 with range 20 keeps keys 10 to 50.
                    if (key < lastPosition - cacheRange) {
                        keys.remove();
                    } else if (key > lastPosition + cacheRange) {
                        keys.remove();
                    }
                }

                // fetch items
                for (int i = lastPosition - cacheRange; i <= lastPosition
                        + cacheRange; i++) {
                    // Negative rows and rows already cached are skipped, and moveToPosition
                    // returns false past the end.
                    if (i >= 0 && !cache.containsKey(i)) {
                        if (cursor.moveToPosition(i)) {
                            PostData2 item = CacheManager
                                    .readPost(cursor);
                            // A null result is not stored, so that row is tried again on the next
                            // pass.
                            if (item != null) {
                                adapter.prepareItem(item);
                                cache.put(i, item);
                            }
                        }
                    }
                }
            }
            }
        }

        // Runs once the activity is finishing and drops the cached items.
        cache.clear();
    }

    public final void clearCache() {
        cache.clear();
    }
}
