package com.oblalor.android.webim.data;

import android.content.Context;

import com.oblalor.android.webim.LoginIdProvider;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One web-IM message, as received in a talk's "msgs" and as stored in msgsTable.
 */
public class Message implements Serializable {
    private static final long serialVersionUID = -2318027519641157304L;

    public String userId = "";

    public String talkId = "";

    public long msgId;

    public String fromUserId = "";

    public String content = "";

    /**
     * Seconds.
     */
    public long updateTime;

    public int sysMsgType;

    public boolean isNew;

    /**
     * A forwarded post link; shown with its own layout and clickable once.
     */
    public boolean isRepost;

    public boolean clicked;

    /**
     * 是否是当前用户发出的消息
     */
    public final boolean isMine(Context context) {
        return fromUserId != null && fromUserId.equals(LoginIdProvider.getUserKey(context));
    }

    /**
     * Returns null for a null object or a message without an id.
     */
    public static Message fromJson(JSONObject json) {
        if (json == null || json.optLong("id") == 0) {
            return null;
        }
        Message message = new Message();
        message.msgId = json.optLong("id");
        message.fromUserId = json.optString("fromUserId");
        message.content = json.optString("content");
        message.updateTime = json.optLong("updateTime");
        message.sysMsgType = json.optInt("sysMsgType");
        message.isRepost = json.optInt("type") == 1;
        message.isNew = true;
        return message;
    }
}
