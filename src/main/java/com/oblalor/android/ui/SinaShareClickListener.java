package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.share.WeiboShare;

/**
 * 分享帖子到新浪微博，标题、图片和链接的缺省值与微信分享相同
 */
final class SinaShareClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    SinaShareClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        StringBuffer sb = new StringBuffer();
        if (owner.postData.getDistrictStreet() != null && owner.postData.getDistrictStreet().length() > 0) {
            sb.append("区域:");
            sb.append(owner.postData.getDistrictStreet());
            sb.append("\n");
        }
        if (owner.postData.getPerson() != null && owner.postData.getPerson().length() > 0) {
            sb.append("联系人:");
            sb.append(owner.postData.getPerson());
            sb.append("\n");
        }
        if (owner.lastItemText != null && owner.lastItemText.length() > 0) {
            owner.lastItemText = owner.lastItemText.replace("电　　话", "电话");
            sb.append(owner.lastItemText);
        }

        Bitmap thumbnail = null;
        if (owner.firstImageUrl != null) {
            ImageLoadTask task = new ImageLoadTask();
            task.folderName = "postImage";
            task.url = owner.firstImageUrl;
            thumbnail = ImageManager.getInstance().loadBitmap(task);
        }
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.icon_share);
        }
        if (owner.categoryPath == null || owner.categoryPath.length() == 0) {
            owner.categoryPath = "示例应用";
        }
        String url = owner.postData.getField("detail_url");
        if (url == null || url.length() == 0) {
            url = "http://wap.example";
        }

        WeiboShare weiboShare = new WeiboShare(owner.activity);
        weiboShare.title = owner.categoryPath;
        weiboShare.description = sb.toString();
        weiboShare.thumbnail = thumbnail;
        weiboShare.url = url;
        weiboShare.share();
    }
}
