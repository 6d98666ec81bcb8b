/*
 * A plain holder for one picture slot, whose public fields are read and written directly.
 */
package com.oblalor.android.template.data;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 发帖图片列表中的一张图片：本地图片(uri、path)或已上传的网络图片(imageUrl)
 */
public class GalleryEntity {
	public Uri uri;
	public String path;
	public String imageUrl;
	// "添加图片"按钮的图片
	public Bitmap addPhotoBitmap;
}
