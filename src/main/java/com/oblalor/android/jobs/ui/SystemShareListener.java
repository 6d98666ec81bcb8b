package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

final class SystemShareListener implements View.OnClickListener {
    final PostContentAdapter outer;

    SystemShareListener(PostContentAdapter aAdapter) {
        outer = aAdapter;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("大类名称", ((JobsPostContentActivity) outer.mActivity).categoryName);
        map.put("小类名称", ((JobsPostContentActivity) outer.mActivity).subcategoryName);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        StringBuffer sb = new StringBuffer();
        // The text opens with a bracket, and the category path adds its own pair. For example,
        // path "A" and district "B" give "【【A】区域:B】", followed by the URL.
        sb.append("【");
        if (outer.mCategoryPath != null && outer.mCategoryPath.length() > 0) {
            sb.append("【" + outer.mCategoryPath + "】");
        }
        if (outer.mPostData.getDistrictStreet() != null && outer.mPostData.getDistrictStreet().length() > 0) {
            sb.append("区域:" + outer.mPostData.getDistrictStreet());
        }
        if (outer.mPostData.getPerson() != null && outer.mPostData.getPerson().length() > 0) {
            sb.append("，联系人:" + outer.mPostData.getPerson());
        }
        if (outer.mDefaultText != null && outer.mDefaultText.length() > 0) {
            sb.append("，" + outer.mDefaultText);
        }
        sb.append("】");

        String postUrl = outer.mPostData.getField("detail_url");
        if (postUrl != null && postUrl.length() > 0) {
            sb.append(postUrl);
        }

        intent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());

        Bitmap bmp = null;
        ImageLoadTask imageLoadTask = new ImageLoadTask();
        if (outer.mCurrentImageUrl != null) {
            imageLoadTask.folderName = "postImage";
            imageLoadTask.url = outer.mCurrentImageUrl;
            // The cache path is taken before loading, and the file URI is attached only when
            // loadBitmap returns a bitmap.
            String fileUrl = imageLoadTask.getCachePath();
            bmp = ImageManager.getInstance().loadBitmap(imageLoadTask);
            if (bmp != null) {
                File file = new File(fileUrl);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        }

        if (bmp == null) {
            AssetManager assetManager = outer.mActivity.getAssets();
            try {
                InputStream istr = assetManager.open("icon_share.png");
                String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + AppConfig.appName
                        + File.separator + "postImage" + File.separator + "icon_share";
                File f = new File(filePath);
                // The asset is copied only when the target file is missing; otherwise the opened
                // stream is just closed. Any failure here leaves the intent without a stream
                // extra.
                if (!f.exists()) {
                    StreamUtils.writeToFile(istr, filePath);
                } else {
                    istr.close();
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            } catch (Exception e) {
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        outer.mActivity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
