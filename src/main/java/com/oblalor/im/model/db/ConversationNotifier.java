/*
 * One process-wide DataSetObservable; observers register on it and are told through the base
 * class's notifyChanged or notifyInvalidated.
 */
package com.oblalor.im.model.db;

import android.database.DataSetObservable;

/**
 * 会话资料（备注名、联系人类型）被改动后通知已注册的 DataSetObserver。
 */
public final class ConversationNotifier extends DataSetObservable {
    private static final ConversationNotifier INSTANCE = new ConversationNotifier();

    public static ConversationNotifier getInstance() {
        return INSTANCE;
    }
}
