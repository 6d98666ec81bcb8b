/*
 * Opens a parsed comment detail on the UI thread.
 */
package com.oblalor.android.comment;

import android.content.Intent;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.PostData2;

final class OpenCommentDetailRunnable implements Runnable {
	final CommentDetailListener owner;

	final PostData2 post;

	OpenCommentDetailRunnable(CommentDetailListener callback, PostData2 post) {
		this.owner = callback;
		this.post = post;
	}

	public final void run() {
		// The dialog is closed before the destroyed check, so it closes even when no screen opens.
		owner.activity.dismissProgressDialog();

		if (owner.activity.destroyed) {
			return;
		}

		// The post travels through the AppDataHelper cache under a fresh key, and the intent
		// carries only that key plus extra_from 32. The post's puid is then registered with
		// DataCore.
		Intent i = new Intent(owner.activity, PostContentActivity.class);
		String key = AppDataHelper.nextTimestamp();
		AppDataHelper.putCache(key, post);
		i.putExtra("extra_from", 32);
		i.putExtra("extra_post", key);
		owner.activity.startActivity(i);
		DataCore.addRssAlertKey(post.getPuid());

	}
}
