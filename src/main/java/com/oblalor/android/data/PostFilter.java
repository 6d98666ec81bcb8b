/*
 * A post is excluded exactly when its puid is null or empty, as TextUtils.isEmpty tests.
 */
package com.oblalor.android.data;

import android.text.TextUtils;

import com.oblalor.android.data.post.PostData2;

/**
 * 收藏页对帖子的筛选
 */
public final class PostFilter {

    /**
     * 没有 puid 的帖子无法在本地收藏中查找，不参与“是否仍在收藏中”的检查
     */
    public static boolean isExcluded(PostData2 post) {
        return TextUtils.isEmpty(post.getPuid());
    }
}
