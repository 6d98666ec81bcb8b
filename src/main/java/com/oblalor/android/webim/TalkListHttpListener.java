/*
 * Clears the loading flag first, whatever the result; on success it parses the stream into a
 * MessageList, has the activity mark it read and load its details, and finally posts 4100 to
 * refreshHandler.
 */
package com.oblalor.android.webim;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.webim.model.MessageList;
import com.oblalor.android.webim.model.MessageParser;

import java.io.InputStream;

/**
 * Reply with the messages not yet received: they are stored, acknowledged and the list reloads.
 */
final class TalkListHttpListener implements HttpCompleteListener {
    final IMUserListActivity activity;

    TalkListHttpListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        activity.dataLoading = false;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            MessageList list = MessageParser.parseMessageList((InputStream) entry.extra);
            activity.markMessagesRead(list);
            activity.loadMessagesDetail(list);
        }
        // Sent on failure as well, so the list is rebuilt from what is already stored.
        activity.refreshHandler.sendEmptyMessage(4100);
    }
}
