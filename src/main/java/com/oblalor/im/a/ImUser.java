/*
 * Plain data holder; numeric fields default to 0 and strings to null until set.
 */
package com.oblalor.im.a;

/**
 * 会话一方：用户 Id、名称、类型、电话，以及帖子评论主人的名称、Id 与头像。
 */
public class ImUser {
    public String id;

    public String name;

    public int type;

    public String phone;

    public String ownerName;

    public int ownerId;

    public String ownerAvatar;
}
