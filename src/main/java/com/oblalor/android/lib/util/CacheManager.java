package com.oblalor.android.lib.util;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostDataObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 内存缓存：列表、小区等数据按 key 存放，可设有效期（毫秒），过期后 get 得到 null。
 * 帖子详情更新（save）时通知正在显示它的界面。
 */
public final class CacheManager {

    private static CacheManager instance;

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    private final HashMap<String, Long> expiries = new HashMap<String, Long>();

    private PostDataObserver observer;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
        expiries.remove(key);
    }

    public synchronized void put(String key, Object value, long ttlMillis) {
        values.put(key, value);
        expiries.put(key, Long.valueOf(System.currentTimeMillis() + ttlMillis));
    }

    public synchronized Object get(String key) {
        Long expiry = expiries.get(key);
        if (expiry != null && expiry.longValue() < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
        expiries.remove(key);
    }

    public synchronized void clearWithPrefix(String prefix) {
        Iterator<String> it = values.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key.startsWith(prefix)) {
                it.remove();
                expiries.remove(key);
            }
        }
    }

    /**
     * 缓存列表的游标：每项一行，_id 为它在列表中的位置。
     */
    public synchronized Cursor queryCursor(String key) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        Object value = get(key);
        if (value instanceof List) {
            int size = ((List) value).size();
            for (int i = 0; i < size; i++) {
                cursor.addRow(new Object[] {Integer.valueOf(i)});
            }
        }
        return cursor;
    }

    public synchronized void setObserver(PostDataObserver observer) {
        this.observer = observer;
    }

    public void save(PostData2 post) {
        PostDataObserver current = observer;
        if (current != null) {
            current.refreshAt(post.getPositionIndex());
        }
    }
}
