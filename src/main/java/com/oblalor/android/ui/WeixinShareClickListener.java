/*
 * Shares the current post to WeChat after recording an analytics event. If WeChat is missing, a
 * long toast asks the user to install it; if its API is unsupported, nothing happens. Otherwise it
 * starts WeiXinHandlerActivity and builds a description from one of two field sets chosen by
 * ownerType. It then picks the first post image or a bundled icon as thumbnail, fills in a default
 * title and link, and passes all four to WeixinHelper.share.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.weixin.WeiXinHandlerActivity;
import com.oblalor.android.weixin.WeixinHelper;

/**
 * 分享帖子到微信
 */

final class WeixinShareClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    WeixinShareClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        GJApplication.getAnalyticsTracker().trackEvent(543);

        if (WeixinHelper.getInstance(this.owner.activity).isWeixinInstalled()) {
            if (WeixinHelper.getInstance(this.owner.activity).isApiSupported()) {
                // The handler activity is launched before the payload is built; share below still
                // runs within this same click.
                Intent i = new Intent(this.owner.activity, WeiXinHandlerActivity.class);
                this.owner.activity.startActivity(i);
                StringBuffer sb = new StringBuffer();

                // ownerType defaults to 0 when missing or unparsable, so only exactly 201 uses
                // address_r, commentOwner and phone. Each part ends with a newline except the
                // phone.
                if (ImageUrlUtils.toInt(this.owner.postData.getField("ownerType"), 0) == 201) {
                    if (!TextUtils.isEmpty(this.owner.postData.getField("address_r"))) {
                        sb.append("区域:");
                        sb.append(this.owner.postData.getField("address_r"));
                        sb.append("\n");
                    }
                    if ((this.owner.postData.commentOwner != null) && (!TextUtils.isEmpty(this.owner.postData.commentOwner.userName))) {
                        sb.append("联系人:");
                        sb.append(this.owner.postData.commentOwner.userName);
                        sb.append("\n");
                    }
                    // The phone field takes precedence; otherwise userInfo.phone is appended when
                    // present.
                    if (!TextUtils.isEmpty(this.owner.postData.getField("phone"))) {
                        sb.append("电话:" + this.owner.postData.getField("phone"));
                    } else if ((this.owner.postData.commentOwner != null) && (!TextUtils.isEmpty(this.owner.postData.commentOwner.phone))) {
                        sb.append("电话:" + this.owner.postData.commentOwner.phone);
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
                        sb.append("\n");
                    }
                    if (this.owner.lastItemText != null && this.owner.lastItemText.length() > 0) {
                        this.owner.lastItemText = this.owner.lastItemText.replace("电　　话", "电话");
                        sb.append(this.owner.lastItemText);
                    }
                }
                String desc = sb.toString();

                Bitmap thumbnail = null;
                // A null URL or a failed load both leave thumbnail null and fall back to the
                // bundled share icon.
                if (this.owner.firstImageUrl != null) {
                    ImageLoadTask task = new ImageLoadTask();
                    task.folderName = "postImage";
                    task.url = this.owner.firstImageUrl;
                    thumbnail = ImageManager.getInstance().loadBitmap(task);
                }

                if (thumbnail == null) {
                    thumbnail = BitmapFactory.decodeResource(this.owner.activity.getResources(), R.drawable.icon_share);
                }

                // The default title is written into owner.categoryPath and stays there after the
                // share.
                if (this.owner.categoryPath == null || this.owner.categoryPath.length() == 0) {
                    this.owner.categoryPath = "示例应用";
                }

                // content url
                String url = this.owner.postData.getField("detail_url");
                if (url == null || url.length() == 0) {// 如果没有详情链接默认到首页
                    url = "http://wap.example";
                }

                // Arguments are title, description, thumbnail and link, in that order.
                WeixinHelper.getInstance(this.owner.activity).share(this.owner.categoryPath,
                        desc, thumbnail, url);
            }
        } else {
            // Shown only when WeChat is not installed; an installed WeChat without API support
            // gets no message.
            AppDataHelper.showToastWithDuration(this.owner.activity, "您还未安装微信，请先安装", Toast.LENGTH_LONG);
        }

    }
}
