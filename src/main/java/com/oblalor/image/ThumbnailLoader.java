/*
 * Loads remote thumbnails into image views through the shared ImageManager. The placeholder
 * bitmaps are decoded once when the class loads, so the GJApplication instance and its resources
 * must already exist by then. display completes relative paths with an image host chosen by test
 * mode and can ask ImageUrlUtils for a sized URL. It then hands the task to ImageManager with the
 * bitmaps to show while loading and on failure.
 */
package com.oblalor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.ImageUrlUtils;

/**
 * 图片加载器
 * 
 * 
 */
public final class ThumbnailLoader {
	public static Bitmap loadingBitmap;
	public static Bitmap failedBitmap;
	public static Bitmap noImageBitmap;
	public static Bitmap postLoadingBitmap;
	public static Bitmap postFailedBitmap;
	public static Bitmap postNoImageBitmap;
	static {
		loadingBitmap = BitmapFactory.decodeResource(GJApplication
				.getInstance().getResources(), R.drawable.icon_thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(GJApplication.getInstance()
				.getResources(), R.drawable.icon_thumb_failed);
		noImageBitmap = BitmapFactory.decodeResource(GJApplication
				.getInstance().getResources(), R.drawable.icon_thumb_noing);
		postLoadingBitmap = BitmapFactory.decodeResource(GJApplication
				.getInstance().getResources(), R.drawable.post_list_thumb_loading);
		postFailedBitmap = BitmapFactory.decodeResource(GJApplication
				.getInstance().getResources(), R.drawable.post_list_failed);
		postNoImageBitmap = BitmapFactory.decodeResource(GJApplication
				.getInstance().getResources(), R.drawable.post_list_noimg);
	}

	/**
	 * Single shared instance; the constructor is private, so no other copies can be made.
	 */
	private static ThumbnailLoader instance = new ThumbnailLoader();

	public static ThumbnailLoader getInstance() {
		return instance;
	}

	private ThumbnailLoader() {
	}

	/**
	 * url must be non-null, since it is tested with startsWith before anything else.
	 */
	public final void display(String url, ImageView imgView, int imageWidth,
							  int imageHeight, int loadingBgID, String imageTag) {

		ImageLoadTask imgTask = new ImageLoadTask();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// 相对路径补全图片域名
			if (GJApplication.testMode) {
				url = "http://img3.cdn.example/" + url;
			} else {
				url = "http://img1.cdn.example/" + url;
			}
		}
		// A sized URL is built only when both dimensions are positive. Zero or a negative value
		// for either keeps the original URL.
		if (imageWidth > 0 && imageHeight > 0) {
			imgTask.url = ImageUrlUtils.buildSizedUrl(url, imageWidth, imageHeight);
		} else {
			imgTask.url = url;
		}
		// imageTag becomes the task's folderName.
		imgTask.folderName = imageTag;
		if (1 == 1) {
            ImageManager.getInstance().display(imgTask, imgView,
                    loadingBitmap, failedBitmap);
        } else {
            ImageManager.getInstance().display(imgTask, imgView,
                    postLoadingBitmap, postFailedBitmap);
        }
	}


}
