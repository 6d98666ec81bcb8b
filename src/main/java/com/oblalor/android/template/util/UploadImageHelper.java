/*
 * Tracks the upload of each local image. A Uri sits in at most one of three places: uploading,
 * failed, or succeeded with its remote URL. uploadPhoto moves a Uri into uploading, and the
 * uploader's callbacks move it on to one of the other two, always under this object's lock.
 * removePhotoes takes a Uri out of all three at once.
 */
package com.oblalor.android.template.util;

import android.net.Uri;

import com.oblalor.im.util.ImageUploader;
import com.oblalor.im.util.UploadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 发帖图片选好后即上传(UploadImages)，记下每张本地图片对应的网络地址。
 * 发布前用 isCompleted / isSuccess 判断是否都已上传成功。
 */
public class UploadImageHelper {
	private final HashMap<Uri, String> mSuccessUrls = new HashMap<Uri, String>();
	private final HashSet<Uri> mUploading = new HashSet<Uri>();
	private final HashSet<Uri> mFailed = new HashSet<Uri>();

	public synchronized void uploadPhoto(ArrayList<Uri> uris) {
		if (uris == null) {
			return;
		}
		for (final Uri uri : uris) {
			// Images already uploaded or still uploading are skipped. Calling again with the whole
			// list therefore only retries failures and starts new images.
			if (uri == null || mSuccessUrls.containsKey(uri) || mUploading.contains(uri)) {
				continue;
			}
			mFailed.remove(uri);
			mUploading.add(uri);
			ImageUploader.upload(uri.getPath(), new UploadCallback() {
				@Override
				public void onSuccess(String remoteUrl) {
					synchronized (UploadImageHelper.this) {
						// The remove check drops a late result for an image that removePhotoes
						// took out while it was uploading.
						if (mUploading.remove(uri)) {
							mSuccessUrls.put(uri, remoteUrl);
						}
					}
				}

				@Override
				public void onFailure() {
					synchronized (UploadImageHelper.this) {
						if (mUploading.remove(uri)) {
							mFailed.add(uri);
						}
					}
				}

				@Override
				public void onProgress(int progress) {
				}
			}, "image/jpeg");
		}
	}

	/**
	 * 删除的本地图片不再等待上传，也不再提交
	 */
	public synchronized void removePhotoes(ArrayList uris) {
		if (uris == null) {
			return;
		}
		for (Object uri : uris) {
			mUploading.remove(uri);
			mFailed.remove(uri);
			mSuccessUrls.remove(uri);
		}
	}

	public synchronized boolean isCompleted() {
		return mUploading.isEmpty();
	}

	public synchronized boolean isSuccess() {
		// This is also true while uploads are still pending, so check isCompleted first.
		return mFailed.isEmpty();
	}

	public synchronized HashMap getAllSuccessUrl() {
		// Returns a copy, so later callbacks don't change the caller's map.
		return new HashMap<Uri, String>(mSuccessUrls);
	}
}
