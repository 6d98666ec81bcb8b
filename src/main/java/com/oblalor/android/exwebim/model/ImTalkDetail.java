package com.oblalor.android.exwebim.model;

import java.io.Serializable;

/**
 * The "talk" object of a talk: its ids on both sides, the post, counts and channel.
 */
public final class ImTalkDetail implements Serializable {
    private static final long serialVersionUID = 6690152204718745316L;

    public String id = "";

    public String fromTalkId = "";

    public String toTalkId = "";

    public String fromUserId = "";

    public String toUserId = "";

    public String postId = "";

    public long updateTime;

    public int msgCount;

    public int msgNewCount;

    public int channel;

    /**
     * 对方名称与头像，发送回复中有值时更新
     */
    public String name;

    public String avatar;
}
