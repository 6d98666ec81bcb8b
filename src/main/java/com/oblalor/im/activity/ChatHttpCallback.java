/*
 * Handles the server reply after a chat message is sent. It first posts a task that shows the talk
 * once. While the room is alive, it parses the reply to update the peer's name and avatar, save a
 * newly created session, and store the message under its server id, and it marks the message
 * failed on any failed step. After the room is destroyed, it still parses a successful reply to
 * save the session and the message id, but skips UI and failure handling.
 */
package com.oblalor.im.activity;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.exwebim.model.ImResultParser;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.model.ImTalkDetail;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;

import java.io.InputStream;

final class ChatHttpCallback implements HttpCompleteListener {
    final IMChatRoomActivity activity;

    ChatHttpCallback(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // com.oblalor.android.lib.b.HttpCompleteListener
    public final void onHttpComplete(HttpRequestEntry req) {
        // The request's userData holds the talk that was sent, and its lastMsg is the outgoing
        // message. If either is missing, nothing happens.
        ImTalk talk = (ImTalk) req.userData;
        if (talk != null && talk.lastMsg != null) {
            // Posted before any parsing, so the talk is shown even when the send fails.
            // ChatOpenTask acts only the first time.
            this.activity.runOnUiThread(new ChatOpenTask(this, talk));
            ChatMessage msg = talk.lastMsg;
            if (!this.activity.destroyed) {
                // Only state 0 goes on to parsing; any other state marks the message failed.
                if (req.state == 0) {
                    // req.extra is read as the response body stream and parsed into a talk. A null
                    // result counts as a failed send.
                    ImTalk resTalk = ImResultParser.parseTalk(ImResultParser.readStream((InputStream) req.extra));
                    if (resTalk != null) {
                        // Peer details are copied only when the reply has them and a session
                        // exists. An empty name or avatar keeps the current value.
                        if (!(resTalk.talk == null || this.activity.webimSession == null)) {
                            // When the session has no talk yet, one new ImTalkDetail is shared by
                            // chatSession and webimSession, so writes through either reach the
                            // same object.
                            if (this.activity.webimSession.talk == null) {
                                this.activity.chatSession.talk = new ImTalkDetail();
                                this.activity.webimSession.talk = this.activity.chatSession.talk;
                            }
                            if (!TextUtils.isEmpty(resTalk.talk.name)) {
                                this.activity.webimSession.talk.name = resTalk.talk.name;
                                this.activity.chatSession.talk.name = resTalk.talk.name;
                            }
                            if (!TextUtils.isEmpty(resTalk.talk.avatar)) {
                                this.activity.webimSession.talk.avatar = resTalk.talk.avatar;
                                this.activity.chatSession.talk.avatar = resTalk.talk.avatar;
                            }
                        }
                        // The new-session flag is cleared and the saved flag set before saving, so
                        // a later reply does not save the talk again unless the flag is set anew.
                        if (this.activity.hasNewSession) {
                            IMChatRoomActivity.setHasNewSession(this.activity, false);
                            IMChatRoomActivity.setSessionSaved(this.activity, true);
                            MessageStore.getInstance().saveTalk(this.activity.context, this.activity.selfId, this.activity.chatSession);
                        }
                        // A parsed reply with no lastMsg is handled as a failed send.
                        if (resTalk.lastMsg != null) {
                            long newId = resTalk.lastMsg.msgId;
                            msg.getContent(0).isRead = false;
                            // A negative id marks a row already stored under that temporary id. It
                            // is updated in place and the list is refreshed through code 4104. A
                            // non-negative id inserts a new row instead.
                            if (msg.msgId < 0) {
                                this.activity.uiHandler.obtainMessage(4104).sendToTarget();
                                // The old id must be read before msg.msgId is overwritten, because
                                // replaceMessage finds the row by it.
                                long tmpId = msg.msgId;
                                msg.msgId = newId;
                                Context context = this.activity.context;
                                MessageStore.updateMessage(this.activity.selfId, this.activity.peerId, tmpId, msg);
                            } else {
                                msg.msgId = newId;
                                Context context = this.activity.context;
                                MessageStore.insertMessage(this.activity.selfId, this.activity.peerId, msg);
                            }
                            // Analytics use the layout type of the server's copy: 4 logs a picture
                            // send, 2 logs a voice send, and other types log nothing.
                            ChatContent content = resTalk.lastMsg.getContent(0);
                            if (content == null) {
                                return;
                            }
                            if (content.layoutType == 4) {
                                Analytics.trackEvent("chat_bn_picture");
                                return;
                            } else if (content.layoutType == 2) {
                                Analytics.trackEvent("chat_bn_sendvoice");
                                return;
                            } else {
                                return;
                            }
                        } else {
                            IMChatRoomActivity.markSendFailed(this.activity, talk.lastMsg);
                            return;
                        }
                    } else {
                        IMChatRoomActivity.markSendFailed(this.activity, talk.lastMsg);
                        return;
                    }
                } else {
                    IMChatRoomActivity.markSendFailed(this.activity, talk.lastMsg);
                    return;
                }
            } else if (req.state == 0) {
                ImTalk toOpen = ImResultParser.parseTalk(ImResultParser.readStream((InputStream) req.extra));
                if (toOpen != null) {
                    if (this.activity.hasNewSession) {
                        IMChatRoomActivity.setHasNewSession(this.activity, false);
                        if (!(toOpen.talk == null || talk == null)) {
                            if (!TextUtils.isEmpty(toOpen.talk.name)) {
                                talk.talk.name = toOpen.talk.name;
                            }
                            if (!TextUtils.isEmpty(toOpen.talk.avatar)) {
                                talk.talk.avatar = toOpen.talk.avatar;
                            }
                        }
                        MessageStore.getInstance().saveTalk(this.activity.context, talk.fromUser.userId, talk);
                    }
                    if (toOpen.lastMsg != null) {
                        // Same temporary-id rule as above, but an insert is keyed by the sent
                        // talk's sender id and talk id instead of the room's selfId and peerId.
                        long tmpId = msg.msgId;
                        msg.msgId = toOpen.lastMsg.msgId;
                        Context context = this.activity.context;
                        if (tmpId < 0) {
                            MessageStore.updateMessage(this.activity.selfId, this.activity.peerId, tmpId, msg);
                        } else {
                            MessageStore.insertMessage(talk.fromUser.userId, talk.talk.id, msg);
                        }
                    }
                }
            }
        }
    }
}
