package com.oblalor.im.util;

import android.content.Context;

import com.oblalor.android.exwebim.db.ChatDataProvider;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.im.message.ChatContent;

/**
 * Tells the talk list that a session changed when the chat room is left: the list observes
 * ChatDataProvider and reloads the stored talks, counts and last messages.
 */
public final class SessionNotifier {
    private static SessionNotifier instance;

    public static synchronized SessionNotifier getInstance() {
        if (instance == null) {
            instance = new SessionNotifier();
        }
        return instance;
    }

    /**
     * A session was saved for the first time.
     */
    public final void notifySessionChanged(Context context, ImTalk talk) {
        ChatDataProvider.getInstance().notifyDataChanged();
    }

    /**
     * The session with this key has been read.
     */
    public final void notifySessionRead(Context context, String sessionKey) {
        ChatDataProvider.getInstance().notifyDataChanged();
    }

    /**
     * The last shown item of the session with this key.
     */
    public final void notifyLastMessage(Context context, String sessionKey, ChatContent content) {
        ChatDataProvider.getInstance().notifyDataChanged();
    }
}
