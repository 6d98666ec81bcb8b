/*
 * Serializable holder for a detail page's festival share activity: banner, texts, share logo and
 * link, and the needPhone flag.
 */
package com.oblalor.android.data.e;

import java.io.Serializable;

/**
 * 详情页的节日分享活动信息 (share_festival_info)
 */
public final class ShareInfo implements Serializable {
    public int shareMode;
    public String banner;
    public String introduce;
    public String title;
    public int needPhone;
    public String shareLogo;
    public String shareText;
    public String shareUrl;
}
