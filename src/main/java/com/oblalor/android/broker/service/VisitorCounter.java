/*
 * getInstance creates the instance only on the first call; later calls return it and ignore their
 * context. Adding and removing listeners is synchronized, and addListener skips a listener that is
 * already registered. paused starts as true.
 */
package com.oblalor.android.broker.service;

import android.content.Context;

import java.util.ArrayList;

/**
 * 访客计数：新访客数存在SharedPreferences "background_visitor" 的 VISITOR_COUNT_KEY 下，
 * 主界面在前台时（paused为false）由注册的监听显示标记
 */
public final class VisitorCounter {
    public static final String VISITOR_COUNT_KEY = "visitor_count";

    private static VisitorCounter instance;

    public boolean paused = true;

    private final ArrayList<VisitorListener> listeners = new ArrayList<VisitorListener>();

    private VisitorCounter(Context context) {
    }

    public static synchronized VisitorCounter getInstance(Context context) {
        if (instance == null) {
            instance = new VisitorCounter(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addListener(VisitorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(VisitorListener listener) {
        listeners.remove(listener);
    }
}
