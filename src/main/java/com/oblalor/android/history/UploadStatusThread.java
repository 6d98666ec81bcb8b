/*
 * Background worker that builds one status item per post that has a poster id, then queries online
 * statuses for all of them in a single call. Results go to the activity's statusListener. A null
 * or empty vector makes no query.
 */
package com.oblalor.android.history;

import android.text.TextUtils;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.UserStatusItem;
import com.oblalor.android.data.status.UserStatusManager;

import java.util.Vector;

final class UploadStatusThread extends Thread {
	final CallHistoryActivity activity;
	final Vector records;

	UploadStatusThread(CallHistoryActivity activity, Vector records) {
		this.activity = activity;
		this.records = records;
	}

	@Override
	public final void run() {
		if (records != null && !records.isEmpty()) {
			// Collect the posters' user ids to query their online status
			Vector statuses = new Vector(0);
			for (PostData2 postData : (Vector<PostData2>) records) {
				if (postData != null) {
					String poster_uid = postData.getUserId();
					// Empty ids and the id 0 are skipped. Each item starts with the post's current
					// status code.
					if (!TextUtils.isEmpty(poster_uid) && !poster_uid.equals("0")) {
						int status = postData.getUserStatusCode();
						UserStatusItem item = new UserStatusItem();
						item.userId = poster_uid;
						item.status = status;
						statuses.add(item);
					}
				}
			}
			UserStatusManager.queryStatuses(activity.context, statuses, activity.statusListener);
		}
	}
}
