/*
 * Plain holder with public fields, all null until a caller fills them.
 */
package com.oblalor.im.a;

/**
 * 从帖子详情发起的会话：标题、自己、对方、所谈帖子与附加信息，交给聊天界面。
 */
public class Conversation {
    public String title;

    public ImUser self;

    public ImUser other;

    public ImItemInfo item;

    public ImExtra extra;
}
