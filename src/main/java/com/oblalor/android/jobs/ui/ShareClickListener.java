/*
 * Shares the current post through WeiboShare. The description joins the district and, when a
 * contact person is present, the person followed by the adapter's mDefaultText. The thumbnail is
 * the cached post image or the bundled share icon, and the link is detail_url or a fixed fallback.
 * It writes back to the shared PostContentAdapter, so mDefaultText and mCategoryPath keep the
 * changes made here for later shares.
 */
package com.oblalor.android.jobs.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.share.WeiboShare;

final class ShareClickListener implements View.OnClickListener {
    final PostContentAdapter outer;

    ShareClickListener(PostContentAdapter aAdapter) {
        outer = aAdapter;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getStatistics().onEvent(736);
        StringBuffer sb = new StringBuffer();
        if (outer.mPostData.getDistrictStreet() != null && outer.mPostData.getDistrictStreet().length() > 0) {
            sb.append("区域:");
            sb.append(outer.mPostData.getDistrictStreet());
            sb.append("\n");
        }
        if (outer.mPostData.getPerson() != null && outer.mPostData.getPerson().length() > 0) {
            sb.append("联系人:");
            sb.append(outer.mPostData.getPerson());
            sb.append(",");
            // The phone label padded with full-width spaces is collapsed and stored back into the
            // adapter, so other share listeners see the shortened text too.
            outer.mDefaultText = outer.mDefaultText.replace("电　　话", "电话");
            sb.append(outer.mDefaultText);
        }
        String content = sb.toString();

        Bitmap bmp = null;
        if (outer.mCurrentImageUrl != null) {
            ImageLoadTask imageLoadTask = new ImageLoadTask();
            imageLoadTask.folderName = "postImage";
            imageLoadTask.url = outer.mCurrentImageUrl;
            bmp = ImageManager.getInstance().loadBitmap(imageLoadTask);
        }

        if (bmp == null) {
            // Used when there is no image URL or when the cache cannot load the image.
            bmp = BitmapFactory.decodeResource(outer.mActivity.getResources(), R.drawable.icon_share);// 设置分享图标
        }

        if (outer.mCategoryPath == null || outer.mCategoryPath.length() == 0) {
            // The default title is stored into the adapter, so a later share finds it already set.
            outer.mCategoryPath = "生活分享";
        }

        String postUrl = outer.mPostData.getField("detail_url");
        if (postUrl == null || postUrl.length() == 0) {
            postUrl = "http://wap.example";
        }

        WeiboShare weiboShare = new WeiboShare(outer.mActivity);
        weiboShare.title = outer.mCategoryPath;
        weiboShare.description = content;
        weiboShare.thumbnail = bmp;
        weiboShare.url = postUrl;
        weiboShare.share();
    }
}
