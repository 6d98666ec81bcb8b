/*
 * Process-wide key-value cache behind one lazily created instance. Each entry keeps its value and
 * an absolute expiry time in two maps that are updated together, and every method synchronizes on
 * the instance.
 */
package com.oblalor.android.lib.util;

import java.util.HashMap;

/**
 * 内存缓存：小区列表等数据按 key 存放，可设有效期（毫秒），过期后 get 得到 null。
 */
public final class CacheManager {

    private static CacheManager instance;

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    private final HashMap<String, Long> expiries = new HashMap<String, Long>();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized void put(String key, Object value, long ttlMillis) {
        values.put(key, value);
        // The expiry is now plus ttlMillis, so a ttl of zero expires once the clock moves on and a
        // negative ttl is already expired. A ttl near Long.MAX_VALUE overflows to a negative time
        // and also expires at the next get.
        expiries.put(key, Long.valueOf(System.currentTimeMillis() + ttlMillis));
    }

    public synchronized Object get(String key) {
        Long expiry = expiries.get(key);
        // Expired entries are removed lazily, only when they are read; an entry is still returned
        // during the very millisecond it expires.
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
}
