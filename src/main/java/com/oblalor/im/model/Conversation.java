/*
 * Plain data for one conversation; its id is derived, not stored, from the post, the peer and the
 * current user, so it changes if peer or postInfo is reassigned.
 */
package com.oblalor.im.model;

import android.content.Context;

import com.oblalor.im.ImUtils;
import com.oblalor.im.message.ChatMessage;

/**
 * 一个会话：双方、所谈帖子、所属求租请求与未读数。会话 Id 为 "帖子Id-对方Id-自己Id"，
 * 系统会话没有帖子，对方为 871001，即 "-871001-自己Id"。
 */
public class Conversation {
    public static final String SYSTEM_PEER_ID = "871001";

    public static class RequestInfo {
        public String requestId;
    }

    public ConversationParticipant sender;

    public ConversationParticipant receiver;

    /** 对方；未设置时由 sender/receiver 中不是自己的一方充当。 */
    public ConversationParticipant peer;

    public ConversationPostInfo postInfo;

    /** 最后一条消息（写入会话表时带上，表中不存）。 */
    public ChatMessage lastMessage;

    public RequestInfo requestInfo;

    public int unreadCount;

    public String extra;

    /** 经纪人给对方起的备注名 */
    public String remarkName;

    /**
     * Falls back to an empty id when the chosen party is missing; a peer whose id is null returns
     * null, which the id string then spells as "null".
     */
    private String getPeerId(Context context) {
        if (peer != null) {
            return peer.id;
        }
        if (sender != null && sender.id != null && sender.id.equals(ImUtils.getCurrentUserId(context))) {
            return receiver != null ? receiver.id : "";
        }
        return sender != null ? sender.id : "";
    }

    /**
     * Example: post 42, peer 7 and current user 3 give "42-7-3"; without a post the result is
     * "-7-3".
     */
    public final String getConversationId(Context context) {
        String postId = postInfo != null && postInfo.postId != null ? postInfo.postId : "";
        return postId + "-" + getPeerId(context) + "-" + ImUtils.getCurrentUserId(context);
    }

    public final boolean isSystemConversation(Context context) {
        return SYSTEM_PEER_ID.equals(getPeerId(context));
    }
}
