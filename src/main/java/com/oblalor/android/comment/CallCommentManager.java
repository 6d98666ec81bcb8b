package com.oblalor.android.comment;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 通话后点评：通话够长才请用户点评；帖子详情里的 commentOwnerInfo 是被点评的主人。
 * 作为帖子附带的统计项时，b 是经纪人 uid，c 为 1 表示拨打过。
 */
public class CallCommentManager implements Serializable {

    /**
     * commentOwnerInfo 里表示有主人信息的标志（为 1 时有）。
     */
    public static final String OWNER_FLAG_KEY = "hasOwnerInfo";

    /**
     * 通话至少这么多秒才请用户点评。
     */
    public static final int MIN_CALL_SECONDS = 10;

    public static int minElapsedSeconds = MIN_CALL_SECONDS;

    /**
     * 被点评主人的 ownerId（生活帮手里拨打的商家）；为 -1 时通话后不请用户点评。
     */
    public int commentId = -1;

    /**
     * 被点评的主人，CalledCommentActivity 给它打分。
     */
    public CommentPost post;

    public int b;

    public int c;

    public static CommentPost parseOwnerInfo(JSONObject json) {
        return CommentPost.parseDetail(json);
    }
}
