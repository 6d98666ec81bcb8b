/*
 * Click handler that opens the full-size viewer for a chat picture. It prefers the remote picUrl;
 * a bare path first gets the test or production image host prepended, and the result is written
 * back into the PicContent. Without a URL it uses the local picPath. The chosen location goes into
 * a one-element Vector cached in AppDataHelper under a fresh timestamp id, and only that id
 * travels in the intent as "key". With neither location set, nothing is started.
 */
package com.oblalor.im.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.activity.CheckBigPictureActivity;

import java.util.Vector;

/**
 * 点击发布图片监听.
 *
 */
final class PicClickListener implements View.OnClickListener {
	final PicContent pic;
	final Context context;

	PicClickListener(PicContent pic, Context context) {
		this.pic = pic;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		Analytics.trackEvent("chat_bn_picture");
		Intent intent = new Intent(this.context, CheckBigPictureActivity.class);
		String cacheId = AppDataHelper.nextTimestamp();
		Vector cache = new Vector(1);
		if (this.pic.picUrl != null) {
			if (!this.pic.picUrl.startsWith("http://") && !this.pic.picUrl.startsWith("https://")) {
				if (com.oblalor.android.GJApplication.testMode) {
					this.pic.picUrl = "http://image3.cdn.example/" + this.pic.picUrl;
				} else {
					this.pic.picUrl = "http://image1.cdn.example/" + this.pic.picUrl;
				}
			}
			cache.add(this.pic.picUrl);
		} else if (this.pic.picPath != null) {
			cache.add(this.pic.picPath);
		}
		if (cache.size() > 0) {
			AppDataHelper.putCache(cacheId, cache);
			intent.putExtra("key", cacheId);
			this.context.startActivity(intent);
		}
	}

}
