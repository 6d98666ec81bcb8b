/*
 * Adapter observer for the main screen that reloads the chat list both when the observed data set
 * changes and when it is invalidated, calling super first each time.
 */
package com.oblalor.android.broker.activity;

import android.database.DataSetObserver;

final class ChatAdapterObserver extends DataSetObserver {

    final MainActivity activity;

    ChatAdapterObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        activity.loadChatList();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        activity.loadChatList();
    }
}
