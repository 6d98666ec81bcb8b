/*
 * Holds only the post id used as the first part of a conversation id.
 */
package com.oblalor.im.model;

/**
 * 会话所谈的帖子。
 */
public class ConversationPostInfo {
    public String postId;
}
