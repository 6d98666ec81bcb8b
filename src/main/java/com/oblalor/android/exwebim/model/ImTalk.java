/*
 * Chat conversation built from server JSON: the two users, the related post, talk details and the
 * message list. Most lookups find the peer by comparing a stored user id with the current user's
 * id from WebimHelper. The session key derived from that peer is what equals and message parsing
 * use. compareTo orders talks newest first by last message, with a talk whose peer id is "0"
 * placed first, and toJson writes back only ids, talk ids, channel and messages.
 */
package com.oblalor.android.exwebim.model;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.im.message.ChatMessage;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImTalk implements Serializable, Comparable {
    private static final long serialVersionUID = 4785068431110167522L;
    public ImUser fromUser;
    public ImUser toUser;
    public ImPost post;
    /**
     * Holds ChatMessage items in reply order; the first one becomes lastMsg.
     */
    public Vector msgs;
    public ImTalkDetail talk;

    public String displayName = "";
    public String remark = "";
    /**
     * Copied from the talk detail's msgNewCount when parsed.
     */
    public int newMsgCount;
    public int kind;
    public int talkId;
    
    /**
     * fromJson sets this from the first entry of msgs or, without msgs, from the msg object;
     * compareTo uses its updateTime.
     */
    public ChatMessage lastMsg;

    /**
     * 比较方法
     * 
     * @param object 另一个Talk
     * @return 1表示另一个Talk比当前的新，0表示新旧相等或无法比较，-1表示当前Talk比另一个新
     */
    @Override
    public final int compareTo(Object object) {
        ImTalk talk = (ImTalk) object;
        GJApplication app = GJApplication.getInstance();

        // A null argument or a missing lastMsg on either side counts as equal.
        if (talk == null || talk.lastMsg == null || this.lastMsg == null) {
            return 0;
        }
        // A talk whose peer id is "0" sorts ahead of the other, and this is checked before any
        // times are compared.
        if ("0".equals(talk.getPeerId(app))) {
            return 1;
        }
        if ("0".equals(this.getPeerId(app))) {
            return -1;
        }
        // Example: the other's last message at 200 and this one's at 100 returns 1, so the other
        // sorts first and the list runs newest first.
        if (talk.lastMsg.updateTime > this.lastMsg.updateTime) {
            return 1;
        } else if (talk.lastMsg.updateTime == this.lastMsg.updateTime) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Malformed text is logged and gives null.
     */
    public static ImTalk parseJson(String json) {
        ImTalk talk = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            talk = fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return talk;
    }

    /**
     * Builds a talk from an object; only a null object gives null, and every section is optional.
     * Users, post and talk detail are read before the messages because getSessionKey, which keys
     * each ChatMessage, depends on them.
     */
    public static ImTalk fromJson(JSONObject jsonObject) {
        ImTalk talk = null;
        if (jsonObject != null) {
            talk = new ImTalk();
            JSONObject fromUserObj = jsonObject.optJSONObject("fromUser");
            if (fromUserObj != null) {
                talk.fromUser = ImUser.fromJson(fromUserObj);
            }
            JSONObject toUserObj = jsonObject.optJSONObject("toUser");
            if (toUserObj != null) {
                talk.toUser = ImUser.fromJson(toUserObj);
            }
            JSONObject postObj = jsonObject.optJSONObject("post");
            if (postObj != null) {
                ImPost post = null;
                String postId = postObj.optString("id");
                // A post with id 0_0_1000_0 is left out and post stays null; otherwise a post is
                // made only when its id is non-empty.
                if (postId == null || !postId.equals("0_0_1000_0")) {
                    String title = postObj.optString("title");
                    // A title that reads as the text null is cleared to an empty string.
                    if (title != null && title.equals("null")) {
                        title = "";
                    }
                    String url = postObj.optString("url");
                    String postUserId = postObj.optString("userId");
                    long updateTime = postObj.optLong("updateTime");
                    if (!TextUtils.isEmpty(postId)) {
                        post = new ImPost(postId, title, url, postUserId, updateTime);
                    }
                }
                talk.post = post;
            }
            JSONObject talkObj = jsonObject.optJSONObject("talk");
            if (talkObj != null) {
                ImTalkDetail detail = new ImTalkDetail();
                detail.id = talkObj.optString("id");
                detail.fromTalkId = talkObj.optString("fromTalkId");
                detail.toTalkId = talkObj.optString("toTalkId");
                detail.fromUserId = talkObj.optString("fromUserId");
                detail.toUserId = talkObj.optString("toUserId");
                detail.postId = talkObj.optString("postId");
                detail.updateTime = talkObj.optLong("updateTime");
                detail.msgCount = talkObj.optInt("msgCount");
                detail.msgNewCount = talkObj.optInt("msgNewCount");
                detail.channel = talkObj.optInt("channel");
                talk.talk = detail;

                if (talk.talk != null) {
                    talk.newMsgCount = talk.talk.msgNewCount;
                    // Without a talk id, one is derived from the post owner's id, a dash and the
                    // post id, e.g. 77-123 for user 77 and post 123.
                    if (TextUtils.isEmpty(talk.talk.id) && talk.post != null) {
                        talk.talk.id = talk.post.userId + "-" + talk.post.id;
                    }
                }
            }
            JSONArray msgJsonArray = jsonObject.optJSONArray("msgs");
            if (msgJsonArray != null) {
                int length = msgJsonArray.length();
                if (length > 0) {
                    Vector vector = new Vector(length);
                    for (int index = 0; index < length; ++index) {
                        JSONObject msgJsonObject = msgJsonArray.optJSONObject(index);
                        if (msgJsonObject != null) {
                            ChatMessage msg = ChatMessage.fromJson(msgJsonObject, talk.getSessionKey(GJApplication.getInstance()));
                            if (msg != null) {
                                vector.add(msg);
                            }
                        }
                    }
                    // Trimmed because the capacity was sized for every entry, and some entries may
                    // have been skipped.
                    vector.trimToSize();
                    talk.msgs = vector;
                }
            }
            // msgs stays null when the array is absent or empty, and then lastMsg comes from the
            // separate msg object.
            if (talk.msgs != null && talk.msgs.size() > 0) {
                talk.lastMsg = (ChatMessage) talk.msgs.elementAt(0);
            } else {
                talk.lastMsg = ChatMessage.fromJson(jsonObject.optJSONObject("msg"), talk.getSessionKey(GJApplication.getInstance()));
            }

            // displayName is fixed at parse time from the peer's name.
            talk.displayName = talk.getPeerName(GJApplication.getInstance());
        }
        return talk;
    }

    /**
     * Returns toUser's name when the current user is fromUser and toUser exists, otherwise
     * fromUser's name, and an empty string when there is no fromUser.
     */
    public final String getPeerName(Context context) {
        String l_userId = WebimHelper.getUserId(context);
        String fromUserId = "";
        if (this.toUser != null && this.fromUser != null && this.fromUser.userId.equals(l_userId)) {
            fromUserId = this.toUser.name;
        } else if (this.fromUser != null) {
            fromUserId = this.fromUser.name;
        }
        return fromUserId;
    }

    /**
     * Channel 1000 uses the talk id as the key. Otherwise a peer id of "0" gives 0-0, and a peer
     * id and user id give peer-user, e.g. 42-7 for peer 42 and user 7. Either id empty gives an
     * empty key, which equals then treats as matching any other empty key.
     */
    public final String getSessionKey(Context context) {
        String sessionKey = "";
        if (this.talk != null && this.talk.channel == 1000) {
            sessionKey = this.talk.id;
        } else {
            String peerId = getPeerId(context);
            if ("0".equals(peerId)) {
                sessionKey = "0-0";
            } else {
                String userId = WebimHelper.getUserId(context);
                if (TextUtils.isEmpty(peerId) || TextUtils.isEmpty(userId)) {
                    sessionKey = "";
                } else {
                    sessionKey = peerId + "-" + userId;
                }
            }
        }
        return sessionKey;
    }

    /**
     * 获取talk中对方用户的id
     * 
     * @param context app context
     * @return peer user id
     */
    public final String getPeerId(Context context) {
        // When the current user sent the talk the peer is toUser, otherwise fromUser; a missing
        // side gives an empty string.
        String id = "";
        String l_userId = WebimHelper.getUserId(context);
        if (this.fromUser != null && this.fromUser.userId.equals(l_userId)) {
            if (this.toUser != null) {
                id = this.toUser.userId;
            } else {
                id = "";
            }
        } else {
            if (this.fromUser != null) {
                id = this.fromUser.userId;
            } else {
                id = "";
            }
        }
        return id;
    }

    /**
     * Makes the same choice as getPeerId but returns the user, which may be null.
     */
    public final ImUser getPeerUser(Context context) {
        ImUser user = null;
        String l_userId = WebimHelper.getUserId(context);
        if (this.fromUser != null && this.fromUser.userId.equals(l_userId)) {
            user = toUser;
        } else {
            user = fromUser;
        }
        return user;
    }

    /**
     * 对方是没有注册的网友（匿名）。
     */
    public final boolean isAnonymous(Context context) {
        // False when there is no peer; an isRegisterUser of 0, which is also ImUser's default,
        // marks the peer as unregistered.
        ImUser peer = getPeerUser(context);
        return peer != null && peer.isRegisterUser == 0;
    }

    /**
     * Writes a reduced form: users and post by id only, channel as a quoted string, and messages
     * through ChatMessage.toJson. fromUser must be set.
     */
    public final String toJson() {
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        jsonBuffer.append("\"fromUser\":" + this.fromUser.toJson());
        if (this.toUser != null) {
            jsonBuffer.append(",");
            jsonBuffer.append("\"toUser\":" + this.toUser.toJson());
        }
        if (this.post != null) {
            jsonBuffer.append(",");
            StringBuffer postBuffer = new StringBuffer();
            postBuffer.append("{");
            postBuffer.append("\"id\":\"" + this.post.id + "\"");
            postBuffer.append("}");
            jsonBuffer
                    .append("\"post\":" + postBuffer.toString());
        }
        if (this.talk != null) {
            jsonBuffer.append(",");
            StringBuffer talkBuffer = new StringBuffer();
            talkBuffer.append("{");
            // Both talk ids are written only when both are non-empty and differ from each other.
            if (!TextUtils.isEmpty(this.talk.fromTalkId) && !TextUtils.isEmpty(this.talk.toTalkId)
                    && !this.talk.fromTalkId.equals(this.talk.toTalkId)) {
                talkBuffer.append("\"fromTalkId\":\"" + this.talk.fromTalkId + "\"");
                talkBuffer.append(",");
                talkBuffer.append("\"toTalkId\":\"" + this.talk.toTalkId + "\"");
                talkBuffer.append(",");
            }
            talkBuffer.append("\"channel\":\"" + this.talk.channel + "\"");
            talkBuffer.append("}");
            jsonBuffer
                    .append("\"talk\":" + talkBuffer.toString());
        }
        jsonBuffer.append(",");
        jsonBuffer.append("\"msgs\":[");
        if (this.msgs != null && !this.msgs.isEmpty()) {
            int length = this.msgs.size();
            // Every message but the last gets a trailing comma, and the last is appended after the
            // loop, so the array has no dangling comma; an empty list gives [].
            for (int index = 0; index < length - 1; index++) {
                jsonBuffer
                        .append(((ChatMessage) this.msgs.get(index))
                                .toJson());
                jsonBuffer.append(",");
            }
            jsonBuffer
                    .append(((ChatMessage) this.msgs
                            .get(this.msgs.size() - 1)).toJson());
        }
        jsonBuffer.append("]");
        jsonBuffer.append("}");
        return jsonBuffer.toString();
    }

    /**
     * Returns fromTalkId and toTalkId in that order, skipping empty ones, so the array has zero to
     * two entries; it is null when there is no talk detail.
     */
    public final String[] getTalkIds() {
        String[] talkIds = null;
        try {
            if (this.talk != null) {
                Vector vector = new Vector(0);
                if (!TextUtils.isEmpty(this.talk.fromTalkId)) {
                    vector.add(this.talk.fromTalkId);
                }
                if (!TextUtils.isEmpty(this.talk.toTalkId)) {
                    vector.add(this.talk.toTalkId);
                }
                vector.trimToSize();
                int length = vector.size();
                talkIds = new String[length];
                for (int index = 0; index < length; ++index) {
                    talkIds[index] = (String) vector.elementAt(index);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return talkIds;
    }

    /**
     * 判断另一个ImTalk对象是否与该对象相同（按sessionKey比较）
     */
    @Override
    public final boolean equals(Object object) {
        boolean equals = false;
        if (object != null && object instanceof ImTalk) {
            ImTalk talk = (ImTalk) object;
            GJApplication app = GJApplication.getInstance();
            // Both keys are built against the current user's id at call time.
            String sessionKey = talk.getSessionKey(app);
            String originalSessionKey = this.getSessionKey(app);
            equals = originalSessionKey.equals(sessionKey);
        }
        return equals;
    }
}
