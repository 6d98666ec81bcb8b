/*
 * Opens the first post of a detail result on the UI thread. It always closes the progress dialog
 * first. A null or empty result shows a toast, and a destroyed activity opens nothing. Type 1 or 3
 * starts PostContentActivity; type 2 starts JobsPostContentActivity with category extras; any
 * other type opens nothing. Each opened post goes through the AppDataHelper cache and has its puid
 * registered with DataCore.
 */
package com.oblalor.android.comment;

import android.content.Intent;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.util.Logger;

/**
 * 打开详情页
 * 
 */
final class OpenPostDetailRunnable implements Runnable {
	final PostDetailCallback owner;

	final DataBundle result;
	
	final int type;
	
	OpenPostDetailRunnable(PostDetailCallback callback, DataBundle result, int type) {
		this.owner = callback;
		this.result = result;
		this.type = type;
	}

	public final void run() {
		try {
			owner.activity.dismissProgressDialog();
			if (result == null || result.items == null || result.items.size() == 0) {
				owner.activity.toast("对不起，没有详情信息");
				return;
			}
			if (!owner.activity.destroyed) {
				// Only the first item is used; any further items are ignored.
				PostData2 d = (PostData2) result.items.get(0);
				
				if(type == 1 || type == 3){
					Intent i = new Intent(owner.activity, PostContentActivity.class);
					String key = AppDataHelper.nextTimestamp();
					// The post is handed over through the AppDataHelper cache under a fresh key, and only the key
					// travels in the intent.
					AppDataHelper.putCache(key, d);
					i.putExtra("extra_post", key);
					owner.activity.startActivity(i);
					DataCore.addRssAlertKey(d.getPuid());
				}
				
				if(type == 2){
					Intent i = new Intent(owner.activity, JobsPostContentActivity.class);
					// The category extra comes from getCategoryId and the subcategory extra from
					// getMajorCategory.
					i.putExtra("extra_category_id", d
							.getCategoryId());
					i.putExtra("extra_subcategory_id", d
							.getMajorCategory());

					String key = AppDataHelper.nextTimestamp();
					AppDataHelper.putCache(key, d);
					i.putExtra("extra_post", key);
					owner.activity.startActivity(i);
					DataCore.addRssAlertKey(d.getPuid());
				}

			}
		} catch (Exception e) {
			Logger.log("ganji", e.getMessage());
			// The dismiss is posted again because the exception may have come before the first
			// dismiss finished.
			owner.activity.runOnUiThread(new DismissDialogOnErrorRunnable(this));
		}
	}
}
