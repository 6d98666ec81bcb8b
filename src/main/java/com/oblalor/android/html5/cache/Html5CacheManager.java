/*
 * Process-wide count of registered web page screens; both methods are synchronized, and unregister
 * never takes the count below zero, so an extra call is ignored.
 */
package com.oblalor.android.html5.cache;

/**
 * 记录打开着的网页界面个数：每个 Html5Activity 创建时登记、销毁时注销
 */
public final class Html5CacheManager {

    private static final Html5CacheManager instance = new Html5CacheManager();

    private int registered;

    public static Html5CacheManager getInstance() {
        return instance;
    }

    public synchronized void register() {
        registered++;
    }

    public synchronized void unregister() {
        if (registered > 0) {
            registered--;
        }
    }
}
