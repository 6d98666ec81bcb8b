/*
 * One side of a conversation as an id and a display name; either may be null.
 */
package com.oblalor.im.model;

/**
 * 会话一方：用户 Id 与名称。
 */
public class ConversationParticipant {
    public String id;

    public String name;

    public ConversationParticipant(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
