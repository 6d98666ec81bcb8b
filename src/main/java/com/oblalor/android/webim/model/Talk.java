/*
 * Builds a conversation from one JSON talk object and picks as peer whichever user is not the
 * current login. Every id comes from that peer: the "peerId-postKey" key behind equals and
 * hashCode, the server talk id list, and the body sent on op=sendmsg. getFromUserId and
 * getCustomerId resolve to getOtherUserId, while getSessionId and getUserId resolve to getTalkId.
 * Sorting puts talks with the newest last message first.
 */
package com.oblalor.android.webim.model;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.webim.LoginIdProvider;
import com.oblalor.android.webim.data.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Vector;

/**
 * One web-IM conversation: its users, the post it is about, the server-side talk ids and the
 * messages. Its key is "peerId-postKey".
 */
public final class Talk implements Serializable, Comparable {
    private static final long serialVersionUID = -6200839175417094725L;

    /**
     * The talk's channel and the talk ids to acknowledge with: syncTalkId for synced talks,
     * pushTalkId for pushed ones.
     */
    public static final class Header implements Serializable {
        private static final long serialVersionUID = 1318407330625398141L;
        public int channel;
        /**
         * Filled from the "talk" object's toTalkId and fromTalkId, and left empty when that object
         * is absent.
         */
        public String syncTalkId = "";
        public String pushTalkId = "";
    }

    public Header header;

    public TalkUser sender;

    public TalkUser receiver;

    /**
     * The other party, set when parsed.
     */
    public TalkUser peer;

    public Contract contract;

    public Session session;

    public Vector messages;

    /**
     * Either the first parsed entry of "msgs" or the separate "msg" object; its updateTime drives
     * compareTo.
     */
    public Message lastMessage;

    public int unread;

    public int unreadCount;

    public int msgNewCount;

    /**
     * getDisplayName returns this first when it is non-empty; fromJson never sets it.
     */
    public String contractName = "";

    /**
     * A copy of the peer's name made at parse time; getDisplayName falls back to it only when peer
     * is null.
     */
    public String contactName = "";

    /**
     * Returns null for text that is not a JSON object; a valid object still goes through
     * fromJson's checks.
     */
    public static Talk parse(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null for a null object or a talk without a sender.
     */
    static Talk fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Talk talk = new Talk();
        talk.sender = TalkUser.fromJson(json.optJSONObject("fromUser"));
        talk.receiver = TalkUser.fromJson(json.optJSONObject("toUser"));
        // Checked only after both users are read: a missing toUser is allowed, but a missing
        // fromUser rejects the whole talk.
        if (talk.sender == null) {
            return null;
        }
        Context context = GJApplication.getInstance();
        // Example: with current key "7", sender "7" and receiver "9", the peer is 9. If the key is
        // "3", or the receiver is missing, the peer is the sender.
        talk.peer = talk.isSender(context) && talk.receiver != null ? talk.receiver : talk.sender;
        talk.contactName = talk.peer.name;
        // Contract, header and session are always created, so getters see empty strings instead of
        // null when "post" or "talk" is absent.
        talk.contract = new Contract();
        JSONObject post = json.optJSONObject("post");
        if (post != null) {
            talk.contract.postKey = post.optString("id");
            talk.contract.title = post.optString("title");
            talk.contract.userId = post.optString("userId");
        }
        talk.header = new Header();
        talk.session = new Session();
        JSONObject info = json.optJSONObject("talk");
        if (info != null) {
            talk.header.channel = info.optInt("channel");
            talk.header.syncTalkId = info.optString("toTalkId");
            talk.header.pushTalkId = info.optString("fromTalkId");
            talk.session.id = info.optString("id");
            // The server's unread count goes into session, not into the talk's own count fields.
            talk.session.unreadCount = info.optInt("msgNewCount");
        }
        talk.session.title = talk.contract.title;
        JSONArray msgs = json.optJSONArray("msgs");
        if (msgs != null) {
            talk.messages = new Vector();
            for (int i = 0; i < msgs.length(); i++) {
                Message message = Message.fromJson(msgs.optJSONObject(i));
                if (message != null) {
                    talk.messages.add(message);
                }
            }
        }
        // An empty or all-invalid "msgs" array also falls back to "msg".
        if (talk.messages != null && talk.messages.size() > 0) {
            talk.lastMessage = (Message) talk.messages.get(0);
        } else {
            talk.lastMessage = Message.fromJson(json.optJSONObject("msg"));
        }
        if (talk.lastMessage != null) {
            talk.session.content = talk.lastMessage.content;
        }
        return talk;
    }

    /**
     * True when the current user started the talk.
     */
    public final boolean isSender(Context context) {
        // Compared against the login user key at call time, so the result can change when that key
        // changes.
        return sender != null && sender.id.equals(LoginIdProvider.getUserKey(context));
    }

    /**
     * Returns the party who is not the current user, or an empty string when that party is
     * missing.
     */
    public final String getOtherUserId(Context context) {
        if (isSender(context)) {
            return receiver != null ? receiver.id : "";
        }
        return sender != null ? sender.id : "";
    }

    public final String getFromUserId(Context context) {
        return getOtherUserId(context);
    }

    public final String getCustomerId(Context context) {
        return getOtherUserId(context);
    }

    /**
     * "peerId-postKey", for example "12-345_7_1".
     */
    public final String getTalkId(Context context) {
        // With no receiver and the current user as sender, this gives "-" followed by the post
        // key.
        return getOtherUserId(context) + "-" + (contract != null ? contract.postKey : "");
    }

    public final String getSessionId(Context context) {
        return getTalkId(context);
    }

    public final String getUserId(Context context) {
        return getTalkId(context);
    }

    public final String getDisplayName(Context context) {
        if (!TextUtils.isEmpty(contractName)) {
            return contractName;
        }
        return peer != null ? peer.name : contactName;
    }

    public final UserInfo getUserInfo(Context context) {
        UserInfo info = new UserInfo();
        info.userId = getOtherUserId(context);
        info.loginId = LoginIdProvider.getUserKey(context);
        return info;
    }

    /**
     * The server-side talk ids, for DeleteTalks.
     */
    public final String[] getTalkIds() {
        // Holds at most one id: the session id, or an empty array when that id is blank.
        if (session != null && !TextUtils.isEmpty(session.id)) {
            return new String[] { session.id };
        }
        return new String[0];
    }

    /**
     * The body of op=sendmsg: users, post key and the messages to send.
     */
    public final String toSendData() {
        try {
            JSONObject json = new JSONObject();
            // Expects sender to be set, as it is on every non-null fromJson result; only
            // JSONException is turned into null.
            json.put("fromUser", new JSONObject().put("id", sender.id));
            json.put("toUser", new JSONObject().put("id", receiver != null ? receiver.id : ""));
            if (contract != null) {
                json.put("post", new JSONObject().put("id", contract.postKey));
            }
            // The channel is sent as a string, "0" when there is no header.
            json.put("talk", new JSONObject().put("channel", String.valueOf(header != null ? header.channel : 0)));
            JSONArray msgs = new JSONArray();
            if (messages != null) {
                for (Object o : messages) {
                    Message message = (Message) o;
                    msgs.put(new JSONObject().put("content", message.content).put("updateTime", message.updateTime));
                }
            }
            json.put("msgs", msgs);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Equality and hash both come from getTalkId, which reads the current login key. A Talk kept
     * in a hash set may not be found again after that key changes.
     */
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof Talk)) {
            return false;
        }
        Context context = GJApplication.getInstance();
        return getTalkId(context).equals(((Talk) object).getTalkId(context));
    }

    @Override
    public final int hashCode() {
        return getTalkId(GJApplication.getInstance()).hashCode();
    }

    /**
     * Newer last messages sort first; talks without one sort last.
     */
    @Override
    public final int compareTo(Object object) {
        // The values are compared rather than subtracted, so a large long gap cannot overflow an
        // int result. Example: mine 200 and theirs 100 gives -1, placing this talk first; a
        // missing last message counts as 0.
        Talk other = (Talk) object;
        long mine = lastMessage != null ? lastMessage.updateTime : 0;
        long theirs = other.lastMessage != null ? other.lastMessage.updateTime : 0;
        return mine == theirs ? 0 : (mine > theirs ? -1 : 1);
    }
}
