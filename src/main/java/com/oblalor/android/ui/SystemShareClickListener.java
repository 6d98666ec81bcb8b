package com.oblalor.android.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 调用系统的分享接口
 */

final class SystemShareClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    SystemShareClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("大类名称", ((PostContentActivity) this.owner.activity).categoryNameText);
        eventParams.put("小类名称", ((PostContentActivity) this.owner.activity).subCategoryNameText);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        // set text to share
        StringBuffer sb = new StringBuffer();
        sb.append("【");

        // Only ownerType 201 takes the contact branch; a missing or unparsable value counts as 0.
        if (ImageUrlUtils.toInt(this.owner.postData.getField("ownerType"), 0) == 201) {
            if (!TextUtils.isEmpty(this.owner.postData.getField("address_r"))) {
                sb.append("区域:" + this.owner.postData.getField("address_r"));
            }
            if ((this.owner.postData.commentOwner != null) && (!TextUtils.isEmpty(this.owner.postData.commentOwner.userName))) {
                sb.append("，联系人:" + this.owner.postData.commentOwner.userName);
            }
            // The post's phone field is preferred over commentOwner.phone; when neither is set, no
            // phone part is added.
            if (!TextUtils.isEmpty(this.owner.postData.getField("phone"))) {
                sb.append("，电话:" + this.owner.postData.getField("phone"));
            } else if ((this.owner.postData.commentOwner != null) && (!TextUtils.isEmpty(this.owner.postData.commentOwner.phone))) {
                sb.append("，电话:" + this.owner.postData.commentOwner.phone);
            }
        } else {
            if (this.owner.categoryPath != null && this.owner.categoryPath.length() > 0) {
                sb.append("【" + this.owner.categoryPath + "】");
            }

            if (this.owner.postData.getDistrictStreet() != null && this.owner.postData.getDistrictStreet().length() > 0) {
                sb.append("区域:" + this.owner.postData.getDistrictStreet());
            }
            if (this.owner.postData.getPerson() != null && this.owner.postData.getPerson().length() > 0) {
                sb.append("，联系人:" + this.owner.postData.getPerson());
            }

            if (this.owner.lastItemText != null && this.owner.lastItemText.length() > 0) {
                sb.append("，" + this.owner.lastItemText);
            }
        }

        sb.append("】");

        // The URL follows the closing bracket directly, with no separator, and is left out when
        // empty. There is no default link here, unlike in the other share listeners.
        String url = this.owner.postData.getField("detail_url");
        if (url != null && url.length() > 0) {
            sb.append(url);
        }

        intent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());

        // set bitmap url
        ImageLoadTask task = new ImageLoadTask();
        Bitmap thumbnail = null;
        String filePath = null;
        if (this.owner.firstImageUrl != null) {
            task.folderName = "postImage";
            task.url = this.owner.firstImageUrl;
            // filePath is this task's cache location. Its file URI is attached only when
            // loadBitmap returns a bitmap.
            filePath = task.getCachePath();
            thumbnail = ImageManager.getInstance().loadBitmap(task);

            if (thumbnail != null) {
                Uri uri = Uri.fromFile(new File(filePath));
                intent.putExtra(Intent.EXTRA_STREAM,
                        uri);
            }
        }

        // Reached when there is no image URL or the load failed. The icon_share.png asset is used
        // under AppConfig.appName/postImage on external storage.
        if (thumbnail == null) {
            // 这里图标为空拷贝一份icon
            AssetManager assetManager = this.owner.activity.getAssets();
            InputStream in = null;
            // If opening or copying throws, EXTRA_STREAM is not set and the chooser still opens
            // with the text alone.
            try {
                in = assetManager.open("icon_share.png");
                String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + AppConfig.appName + File.separator + "postImage" + File.separator + "icon_share";
                File dirFile = new File(dirPath);
                // The asset is copied only while the target file is missing. Once it exists, the
                // stream is just closed and the existing file is reused.
                if (!dirFile.exists()) {
                    StreamUtils.writeToFile(in, dirPath);
                } else {
                    in.close();
                }
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(dirPath)));
            } catch (Exception e) {
                // Nothing to do
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        // Nothing to do
                    }
                }
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // createChooser wraps the intent, so the user picks a target app each time instead of a
        // default handler.
        this.owner.activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
