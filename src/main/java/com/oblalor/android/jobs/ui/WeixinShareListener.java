/*
 * Shares the current post to WeChat through WeixinHelper. If WeChat is missing, a long toast asks
 * the user to install it; if it is installed but isApiSupported is false, nothing happens.
 * Otherwise it starts WeiXinHandlerActivity, then builds a newline-separated description from the
 * district, contact person and mDefaultText. It picks the cached post image or the bundled share
 * icon, defaults the title and URL, and calls share. Like ShareClickListener, it writes the
 * shortened mDefaultText and the default mCategoryPath back into the adapter.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.weixin.WeiXinHandlerActivity;
import com.oblalor.android.weixin.WeixinHelper;

final class WeixinShareListener implements View.OnClickListener {
    final PostContentAdapter outer;

    WeixinShareListener(PostContentAdapter aAdapter) {
        outer = aAdapter;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getStatistics().onEvent(543);
        if (!WeixinHelper.getInstance(outer.mActivity).isWeixinInstalled()) {
            AppDataHelper.showToastWithDuration(outer.mActivity, "您还未安装微信，请先安装", Toast.LENGTH_LONG);
        } else if (WeixinHelper.getInstance(outer.mActivity).isApiSupported()) {
            // 跳转支持微信界面
            Intent intent = new Intent(outer.mActivity, WeiXinHandlerActivity.class);
            outer.mActivity.startActivity(intent);
            // 微信分享
            StringBuffer sb = new StringBuffer();
            if (outer.mPostData.getDistrictStreet() != null && outer.mPostData.getDistrictStreet().length() > 0) {
                sb.append("区域:");
                sb.append(outer.mPostData.getDistrictStreet());
                sb.append("\n");
            }
            if (outer.mPostData.getPerson() != null && outer.mPostData.getPerson().length() > 0) {
                sb.append("联系人:");
                sb.append(outer.mPostData.getPerson());
                sb.append("\n");
            }

            // Unlike ShareClickListener, this text is added whenever it is non-empty, with or
            // without a contact person.
            if (outer.mDefaultText != null && outer.mDefaultText.length() > 0) {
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

            // Without an image URL, or when the cache cannot load the image, the bundled share
            // icon is decoded instead.
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(outer.mActivity.getResources(), R.drawable.icon_share);
            }
            if (outer.mCategoryPath == null || outer.mCategoryPath.length() == 0) {
                outer.mCategoryPath = "生活分享";
            }
            String postUrl = outer.mPostData.getField("detail_url");
            if (postUrl == null || postUrl.length() == 0) {
                postUrl = "http://wap.example";
            }
            // share takes the title, description, thumbnail and link in that order.
            WeixinHelper.getInstance(outer.mActivity).share(outer.mCategoryPath, content, bmp, postUrl);
        }
    }
}
