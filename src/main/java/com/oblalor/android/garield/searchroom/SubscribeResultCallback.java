package com.oblalor.android.garield.searchroom;

import android.content.ContentValues;
import android.content.Context;

import com.oblalor.android.garield.db.LocalDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's subscriptions as the server lists them: each stored request takes its subscription
 * id and whether new houses came, then the list is read again.
 */
final class SubscribeResultCallback {
	final IntentHistoryActivity activity;

	SubscribeResultCallback(IntentHistoryActivity activity) {
		this.activity = activity;
	}

	final void onResult(String json) {
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			if (data != null) {
				LocalDbHelper helper = LocalDbHelper.getInstance(activity);
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("subscribe_id", item.optInt("subscribeId"));
					values.put("subscribe_new", item.optInt("newCount"));
					values.put("matched_broker_count", item.optInt("brokerCount"));
					helper.getWritableDatabase().update("user_request", values, "id = ?",
							new String[] { item.optString("requestId") });
				}
			}
			activity.getSharedPreferences("intent_subscribe", Context.MODE_PRIVATE).edit()
					.putLong("intent_subscribe_last_time", System.currentTimeMillis()).commit();
		} catch (Exception e) {
			// an unreadable reply leaves the stored requests as they are
		}
		activity.reloadRequests();
	}
}
