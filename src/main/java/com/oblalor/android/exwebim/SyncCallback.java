/*
 * Handles a completed HTTP request for the connection: it marks the owner connected, parses the
 * streamed JSON reply, and hands each talk in it to WebimHelper.notifyNewMessage. Then it
 * refreshes the chat data provider once on the main thread for the whole batch. Only state 0 is
 * read; other states are ignored.
 */
package com.oblalor.android.exwebim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.model.ImResult;
import com.oblalor.android.exwebim.model.ImResultParser;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.InputStream;
import java.util.Enumeration;

final class SyncCallback implements HttpCompleteListener {
    SyncCallback(WebimConnection connection) {
        this.owner = connection;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // Set before the state check, so a failed request also stops ReceiveThread from calling
        // fetchUnreceivedMessages again.
        this.owner.connected = true;
        if (entry.state == 0) {
            ImResult result = ImResultParser
                    .parseResult(ImResultParser
                            .readStream((InputStream) entry.extra));
            if (result != null && result.talks != null
                    && result.talks.size() > 0) {
                Enumeration list = result.talks.elements();
                while (list.hasMoreElements()) {
                    WebimHelper.notifyNewMessage((ImTalk) list.nextElement(),
                            true);
                }
                GJApplication.getInstance().runOnMainThread(new PostSyncTask(this));
            }
        }
    }

    final WebimConnection owner;
}
