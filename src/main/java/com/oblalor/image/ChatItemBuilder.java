/*
 * Turns a list of talk sessions into chat list items. Each item holds the session, the sender's
 * name and the last content MessageStore has stored for that session. Sessions are added in order,
 * except that a session whose peer id equals finishUId is placed first and ends the loop, so later
 * sessions are left out. The id compared against depends on GJApplication.testMode, and a null
 * input gives null.
 */
package com.oblalor.image;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.im.message.ChatItem;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.message.ChatUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 构建聊天列表的item
 */
public final class ChatItemBuilder {

    public static List buildChatItems(Context context, Vector talks, String localId) {
        if (talks != null) {
            List chats = new ArrayList();
            ImTalk talk;
            int length = talks.size();
            String finishUId;
            for (int i = 0; i < length; i++) {
                talk = (ImTalk) talks.elementAt(i);
                ChatItem chatItem = new ChatItem();
                chatItem.session = talk;
                chatItem.user = new ChatUser();
                chatItem.user.name = talk.fromUser.name;
                ChatMessage message = MessageStore.getInstance().loadLastMessage(context, localId,
                        talk.getSessionKey(context));
                // Sessions with no stored message keep a null message field.
                if (message != null) {
                    chatItem.message = message.getLastContent();
                }

                String toUserId = talk.getPeerId(context);
                if (GJApplication.testMode) {
                    finishUId = "53330025";
                } else {
                    finishUId = "233401603";
                }
                if (toUserId != null && toUserId.equals(finishUId)) {
                    chats.add(0, chatItem);
                    break;
                }
                chats.add(chatItem);
            }

            return chats;
        }
        return null;
    }
}
