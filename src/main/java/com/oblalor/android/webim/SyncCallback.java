/*
 * Handles the GetNotRecvMsgs reply from requestUnreceivedMessages. On state 0 it parses the stream
 * into talks, dispatches each through dispatchMessage with the sync flag, and then posts a
 * WebimProvider refresh to the main thread. syncCompleted is set after any state-0 reply, even one
 * with no talks; other states leave it unchanged.
 */
package com.oblalor.android.webim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.webim.model.MessageList;
import com.oblalor.android.webim.model.MessageParser;
import com.oblalor.android.webim.model.Talk;

import java.io.InputStream;
import java.util.Iterator;

final class SyncCallback implements HttpCompleteListener {

    
    final ImNetworkManager networkManager;

    SyncCallback(ImNetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        if (entry.state == 0) {
            InputStream stream = (InputStream) entry.extra;
            MessageList result = MessageParser.parseMessageList(stream);
            if (result != null && result.talks != null && result.talks.size() > 0) {
                Iterator iterator = result.talks.iterator();
                while (iterator.hasNext()) {
                    Talk talk = (Talk) iterator.next();
                    LoginIdProvider.dispatchMessage(talk, true);
                }
                // Posted only when talks arrived, so an empty sync triggers no refresh.
                GJApplication.getInstance().runOnMainThread(new SyncRunnable(this));
            }
            networkManager.syncCompleted = true;
        }
    }
}
