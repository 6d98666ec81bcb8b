/*
 * Builds a share payload for the current post and sends it through WeiboShare: title, description,
 * thumbnail and link. The description comes from one of two field sets, chosen by the post's
 * ownerType. The thumbnail is the first post image or a bundled icon, and an empty link or title
 * falls back to a fixed default. Values written into owner.categoryPath and owner.lastItemText
 * stay on the owner after the click.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.share.WeiboShare;

/**
 * 分享帖子
 */

final class ShareClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    ShareClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        GJApplication.getAnalyticsTracker().trackEvent(736);
        StringBuffer sb = new StringBuffer();

        // ownerType is parsed with default 0, so a missing or non-numeric value takes the else
        // branch. Only exactly 201 uses address_r, commentOwner and phone.
        if (ImageUrlUtils.toInt(this.owner.postData.getField("ownerType"), 0) == 201) {
            if (!TextUtils.isEmpty(this.owner.postData.getField("address_r"))) {
                sb.append("区域:");
                sb.append(this.owner.postData.getField("address_r"));
                sb.append("\n");
            }
            if (this.owner.postData.commentOwner != null && !TextUtils.isEmpty(this.owner.postData.commentOwner.userName)) {
                sb.append("联系人:");
                sb.append(this.owner.postData.commentOwner.userName);
            }

            // The post's own phone field wins over commentOwner.phone. For example, 123 and 456
            // give ,电话:123. If no contact name was appended, this part still begins with its
            // comma.
            if (!TextUtils.isEmpty(this.owner.postData.getField("phone"))) {
                sb.append(",电话:" + this.owner.postData.getField("phone"));
            } else if ((this.owner.postData.commentOwner != null) && (!TextUtils.isEmpty(this.owner.postData.commentOwner.phone))) {
                sb.append(",电话:" + this.owner.postData.commentOwner.phone);
            }
        } else {
            if (this.owner.postData.getDistrictStreet() != null && this.owner.postData.getDistrictStreet().length() > 0) {
                sb.append("区域:");
                sb.append(this.owner.postData.getDistrictStreet());
                sb.append("\n");
            }
            if (this.owner.postData.getPerson() != null && this.owner.postData.getPerson().length() > 0) {
                sb.append("联系人:");
                sb.append(this.owner.postData.getPerson());
                sb.append(",");
                // The shortened label is stored back on the owner, so later shares read the
                // already replaced text.
                this.owner.lastItemText = this.owner.lastItemText.replace("电　　话", "电话");
                sb.append(this.owner.lastItemText);
            }
        }

        String desc = sb.toString();

        Bitmap thumbnail = null;
        // A missing image URL or a failed load both leave thumbnail null and fall through to the
        // bundled icon below.
        if (this.owner.firstImageUrl != null) {
            ImageLoadTask task = new ImageLoadTask();
            task.folderName = "postImage";
            task.url = this.owner.firstImageUrl;
            thumbnail = ImageManager.getInstance().loadBitmap(task);
        }

        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(this.owner.activity.getResources(), R.drawable.icon_share);
        }

        // content url
        String url = this.owner.postData.getField("detail_url");
        if (url == null || url.length() == 0) {// 如果没有详情链接默认到首页
            url = "http://wap.example";
        }

        WeiboShare shareResponder = new WeiboShare(this.owner.activity);
        // The default title is written into owner.categoryPath itself, so it remains the owner's
        // category path after sharing.
        if (this.owner.categoryPath == null || this.owner.categoryPath.length() == 0) {
            this.owner.categoryPath = "示例应用";
        }

        shareResponder.title = this.owner.categoryPath;
        shareResponder.description = desc;
        shareResponder.thumbnail = thumbnail;
        shareResponder.url = url;
        shareResponder.share();
    }
}
