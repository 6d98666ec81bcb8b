/*
 * Opens the detail screen for a tapped call record. When crashReportingEnabled is set, it sends
 * the post through an implicit intent action. Otherwise it refreshes cachedRecords and opens
 * either a jobs detail activity loaded by class name or PostContentActivity. In each case the post
 * is handed over by caching it in AppDataHelper under a new timestamp key and putting that key in
 * the intent.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.PostData2;

import java.util.Vector;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final CallHistoryActivity activity;

	RecordItemClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		CallRecord item = (CallRecord) activity.adapter.getItem(position);
		if (item != null) {
			if (GJApplication.crashReportingEnabled) {
				Intent intent = new Intent("com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY");
				// This branch reads activity.records, not the adapter item, so it relies on both
				// lists sharing the same positions.
				CallRecord record = (CallRecord) activity.records.get(position);
				if (record != null) {
					PostData2 postData = record.record;
					if (postData != null) {
						String key = AppDataHelper.nextTimestamp();
						AppDataHelper.putCache(key, postData);
						intent.putExtra("key", key);
						activity.startActivity(intent);
					}
				}
			} else {
				ClientApplication.getAnalyticsTracker().trackEvent(207);
				// Copies every record's post into cachedRecords so that position indexes it the
				// same way as records.
				if (activity.records != null) {
					activity.records.trimToSize();
					if (activity.cachedRecords == null) {
						activity.cachedRecords = new Vector(0);
					} else {
						activity.cachedRecords.clear();
					}
					for (CallRecord record : (Vector<CallRecord>) activity.records) {
						activity.cachedRecords.add(record.record);
					}
				}
				// Categories 2 and 3 try the jobs screen first. If its class can't be loaded, the
				// exception is ignored and the generic screen opens instead.
				if (item.record.getCategoryId() == 2 || item.record.getCategoryId() == 3) {
					try {
						Class clazz = Class.forName("com.oblalor.android.jobs.control.JobsPostContentActivity");
						Intent intent = new Intent(activity, clazz);
						String key = AppDataHelper.nextTimestamp();
						AppDataHelper.putCache(key, item.record);
						intent.putExtra("key", key);
						activity.startActivity(intent);
						return;
					} catch (ClassNotFoundException e) {
					}
				}
				Intent intent = new Intent(activity, PostContentActivity.class);
				String key = AppDataHelper.nextTimestamp();
				// This reads the post from cachedRecords at the tapped position. The result of
				// request code 2 comes back to the activity.
				AppDataHelper.putCache(key, activity.cachedRecords.get(position));
				intent.putExtra("extra_post", key);
				intent.putExtra("extra_from", 22);
				activity.startActivityForResult(intent, 2);
			}
		}
	}
}
