/*
 * Picture piece of a chat message; its helper classes share the view and download flow. When
 * picPath is set, createView shows the local file at once. For a remote picUrl it shows a
 * placeholder, and prepare starts an asynchronous 120 by 120 thumbnail download.
 * PicDownloadCallback then either fills picPath or clears isDownloaded, and updates the views
 * through holder. A failed download shows a retry icon, and confirming the retry calls prepare
 * again. Serialization writes only the remote URL.
 */
package com.oblalor.im.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.ui.PhotoGridAdapter;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.util.MediaDownloader;
import com.oblalor.image.ThumbnailLoader;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片类型的聊天内容
 *
 */
public final class PicContent extends ChatContent implements Serializable {

	private static final long serialVersionUID = 4053062025326766429L;

	public String picPath;

	public String picUrl;

	public int picSize;

	/**
	 * Cleared by a failed download. While it is false, createView shows the failure image and the
	 * retry icon instead of downloading again.
	 */
	public boolean isDownloaded = true;

	private static String picDir = MediaDownloader.rootDir + "garield/load/pic/";

	/**
	 * The current row's views, kept so the download callbacks can update them. It is transient, so
	 * it is not serialized with the piece.
	 */
	transient PicViewHolder holder;

	/**
	 * The payload's success value, which toJson writes back unchanged.
	 */
	int successCode;

	public PicContent() {
		this.layoutType = 4;
	}

	private static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		ImageLoadTask task = new ImageLoadTask();
		task.setCachePath(path);
		// Decodes at 120 by 120. A bitmap that comes back already recycled is loaded again through
		// loadBitmap, and any result gets rounded corners of 5.
		task.requestWidth = 120;
		task.requestHeight = 120;
		try {
			bitmap = ImageManager.getInstance().getBitmap(task);
			if (bitmap != null && bitmap.isRecycled()) {
				bitmap = ImageManager.getInstance().loadBitmap(task);
			}
			if (bitmap != null) {
				bitmap = PhotoGridAdapter.roundCorners(bitmap, 5);
			}
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	private static View inflateView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_talk_item_content_picture, null);
		PicViewHolder holder = new PicViewHolder();
		holder.pic = (ImageView) view.findViewById(R.id.pic);
		holder.failedIcon = (ImageView) view.findViewById(R.id.left_failed_down);
		holder.loading = (ProgressBar) view.findViewById(R.id.default_iv);
		view.setTag(holder);
		return view;
	}

	@Override
	public final View createView(LayoutInflater inflater, View convertView, ViewGroup parent, int pos, IMChatRoomActivity host) {
		View view;
		if (convertView != null) {
			// The reused view is detached from parent first. It is kept only when its tag is a
			// PicViewHolder; a view left by another content type is replaced by a newly inflated
			// one.
			parent.removeView(convertView);
			Object tag = convertView.getTag();
			if (tag == null || !(tag instanceof PicViewHolder)) {
				view = inflateView(inflater);
			} else {
				view = convertView;
			}
		} else {
			view = inflateView(inflater);
		}
		// Stored on the instance so that later download callbacks can reach these views.
		holder = (PicViewHolder) view.getTag();
		if (this.picPath != null) {
			holder.failedIcon.setVisibility(View.GONE);
			holder.pic.setImageBitmap(loadBitmap(this.picPath));
			bindPicClick(holder.pic);
			// The spinner shows only for an outgoing picture marked failed; every other local case
			// hides it.
			if (this.isRight && this.isFailed) {
				holder.loading.setVisibility(View.VISIBLE);
			} else if (this.isRight && !this.isFailed) {
				holder.loading.setVisibility(View.GONE);
			} else if (!this.isRight) {
				holder.loading.setVisibility(View.GONE);
			}
		} else if (this.picUrl != null) {
			// After a failed download this shows the failure bitmap and the retry icon in the
			// plain bubble, and returns before the padded bubble below is applied.
			if (!this.isDownloaded) {
				holder.pic.setImageBitmap(ThumbnailLoader.postFailedBitmap);
				this.showRetry(host);
				applyBubble(holder.pic);
				return view;
			} else {
				holder.failedIcon.setVisibility(View.GONE);
				holder.pic.setImageBitmap(ThumbnailLoader.postLoadingBitmap);
				this.prepare(host);
			}
		}

		applyBubblePadded(holder.pic);
		return view;
	}

	/**
	 * 显示图片失败时候的提示重试icon
	 */
	void showRetry(IMChatRoomActivity activity) {
		holder.failedIcon.setVisibility(View.VISIBLE);
		holder.failedIcon.setOnClickListener(new PicRetryListener(this, activity));
	}

	@Override
	public final void prepare(Context context) {
		// Precondition: context must be the chat room activity, or this cast throws. holder must
		// already have been set by createView.
		final IMChatRoomActivity host = (IMChatRoomActivity) context;
		holder.loading.setVisibility(View.VISIBLE);
		ImageLoadTask downloadTask = new ImageLoadTask();
		// A bare path gets the test or production host prepended and is saved back into picUrl
		// before the thumbnail URL is built from it.
		if (!this.picUrl.startsWith("http://") && !this.picUrl.startsWith("https://")) {
			if (com.oblalor.android.GJApplication.testMode) {
				this.picUrl = "http://image3.cdn.example/" + this.picUrl;
			} else {
				this.picUrl = "http://image1.cdn.example/" + this.picUrl;
			}
		}
		downloadTask.url = ImageUrlUtils.getThumbnailUrl(picUrl ,120, 120, true);
		downloadTask.folderName = picDir;
		downloadTask.callback = new PicDownloadCallback(this, host, context);
		ImageManager.getInstance().loadAsync(downloadTask);
	}

	/**
	 * 点击放大部分大图.
	 */
	final void bindPicClick(View image) {
		Context context = image.getContext();
		image.setOnClickListener(new PicClickListener(this, context));
	}

	public final void parseFrom(JSONArray contentArray) {
		JSONObject jsonObject = contentArray.optJSONObject(1);
		// Reads the payload at index 1 of a ["pic", {...}] entry. optString gives an empty string,
		// not null, when pic_url is missing.
		this.picUrl = jsonObject.optString("pic_url");
		this.successCode = jsonObject.optInt("success");
	}

	@Override
	public final String toJson() {
		// A picture known only by its local path serializes to null. Otherwise the output looks
		// like ["pic",{"success":1,"pic_url":"a/b.jpg"}].
		if (this.picUrl == null) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("[");

		buffer.append("\"pic\"");
		buffer.append(",");
		buffer.append("{");
		buffer.append("\"success\":" + this.successCode);
		buffer.append(",");
		buffer.append("\"pic_url\":" + "\"" + this.picUrl + "\"");
		buffer.append("}");

		buffer.append("]");
		return buffer.toString();
	}
}
