/*
 * Process-wide lazy singleton holding conversation listeners. getInstance, register and unregister
 * are synchronized, and register skips a listener already present by equals, so each one is held
 * once.
 */
package com.oblalor.android.broker.service;

import com.oblalor.im.listener.ConversationListener;

import java.util.ArrayList;

/**
 * 新消息通知：登记要知道会话变化的界面
 */
public final class MessageNotifier {
    private static MessageNotifier instance;

    private final ArrayList<ConversationListener> listeners = new ArrayList<ConversationListener>();

    private MessageNotifier() {
    }

    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    public synchronized void register(ConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(ConversationListener listener) {
        listeners.remove(listener);
    }
}
