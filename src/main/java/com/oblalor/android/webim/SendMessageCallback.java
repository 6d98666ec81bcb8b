/*
 * Runs when the send request finishes: it parses the reply, takes the local Talk from the entry's
 * userData, and on success copies the server's message id onto the local message before storing it
 * through TalkStore and sending 4104 to the chat handler to redraw. Only the failure toast is
 * posted to the UI thread; storage runs on the calling thread.
 */
package com.oblalor.android.webim;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.webim.data.Message;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.storage.TalkStore;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply to op=sendmsg: {"data":{talk}}. The sent message takes the server id and is stored; a new
 * conversation is stored once. A failed send is told to the user.
 */
final class SendMessageCallback implements HttpCompleteListener {
    final IMChatRoomActivity activity;

    SendMessageCallback(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        Talk sent = (Talk) entry.userData;
        Talk reply = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A reply without a data object throws here and is handled like a failed request.
                reply = Talk.parse(json.optJSONObject("data").toString());
            } catch (Exception e) {
                reply = null;
            }
        }
        if (reply == null || reply.lastMessage == null || sent == null || sent.lastMessage == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.toast("发送失败");
                }
            });
            return;
        }
        Message message = sent.lastMessage;
        message.msgId = reply.lastMessage.msgId;
        String myUserId = activity.myUserId;
        String talkId = sent.getSessionId(activity.appContext);
        TalkStore.insertMessage(myUserId, talkId, message);
        // The flag is cleared before the insert, so later sends in this session store only
        // messages, not the talk again.
        if (activity.isNewConversation) {
            activity.isNewConversation = false;
            TalkStore.insertTalk(activity.appContext, myUserId, sent);
        }
        activity.handler.sendEmptyMessage(4104);
    }
}
