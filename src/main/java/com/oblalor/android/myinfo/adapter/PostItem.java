/*
 * Serializable record of one post as parsed from the post list JSON, keeping ids as strings and
 * converting them to int on demand through its getters.
 */
package com.oblalor.android.myinfo.adapter;

import com.oblalor.android.lib.util.ImageUrlUtils;

public final class PostItem extends BaseResponse {
    private static final long serialVersionUID = -3972790825720088745L;
    public String cityCompositeSi;
    public String categorySi;
    public String majorCategorySi;
    public String postId;
    public String cityId;
    public String userId;
    public String postTime;
    public String title;
    public String deletedReason;
    public String postState;
    public String uniqueId;
    public boolean refresh;
    public int needPhoneAuth;
    public int status;
    public String puid;
    public boolean checked = false;
    public int sortOrder = 0;

    public final void setStatus(int pStatus) {
        status = pStatus;
    }

    /**
     * Delegates to ImageUrlUtils.parseInt with -1 as the fallback value.
     */
    public final int getPuid() {
        return ImageUrlUtils.parseInt(puid, -1);
    }

    /**
     * Like the other Integer.valueOf getters, needs decimal text and throws NumberFormatException
     * otherwise; the parser's default "0" gives 0 and the majorCategorySi default "-1" gives -1.
     */
    public final int getCityCompositeSi() {
        return Integer.valueOf(cityCompositeSi);
    }

    public final int getCategorySi() {
        return Integer.valueOf(categorySi);
    }

    public final int getMajorCategorySi() {
        return Integer.valueOf(majorCategorySi);
    }

    public final int getPostId() {
        return Integer.valueOf(postId);
    }

    public final int getUserId() {
        return Integer.valueOf(userId);
    }

    public final int getPostState() {
        return Integer.valueOf(postState);
    }

    public final int getCityId() {
        return Integer.valueOf(cityId);
    }
}
