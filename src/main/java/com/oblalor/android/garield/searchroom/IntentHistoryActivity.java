/*
 * Lists the user's saved requests from the local "user_request" table, each with conversation and
 * room counts from "talk_request", and may sync subscription data from the network. onCreate binds
 * an adapter to the shared requests list, reloadRequests refills that list in place and
 * updateEmptyState toggles between list and empty view; counts are reported through DensityUtil2
 * events. A broadcast receiver for UPDATE_ACTION is registered in onStart and unregistered in
 * onStop, so updates arrive only while the activity is started, and onRestart reloads from the
 * database. fetchSubscribeData, run from onCreate and onNewIntent, enqueues a SubscribeRequest
 * only when sync is enabled and the launch came from a push or an hour has passed since the stored
 * time.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppConstants;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.garield.db.LocalDbHelper;
import com.oblalor.android.garield.db.RequestKeyHelper;
import com.oblalor.android.garield.db.SerializeUtil;
import com.oblalor.android.garield.net.SubscribeCondition;
import com.oblalor.android.garield.net.SubscribeRequest;
import com.oblalor.android.garield.searchroom.model.SubscribeItem;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.im.ImUtils;

import java.util.ArrayList;
import java.util.List;

public class IntentHistoryActivity extends GJLifeActivity {

	/**
	 * Action name for the update broadcast, prefixed with the application's base package.
	 */
	public static final String UPDATE_ACTION = (new StringBuilder()).append(AppConstants.basePackage).append(".action.IntentHistoryActivity.UPDATE_DATA").toString();

	private View emptyView;
	private ListView listView;
	SubscribeListAdapter adapter;
	/**
	 * The same list instance is given to the adapter; reloadRequests clears and refills it instead
	 * of replacing it, so the adapter sees the new rows.
	 */
	private List requests;
	private SubscribeUpdateReceiver updateReceiver;

	private String fromSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GJApplication.intentHistoryMarker = new Object();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_intent_history);
		
		// Created once and reused across every onStart and onStop pair.
		this.updateReceiver = new SubscribeUpdateReceiver(this, (byte) 0);

		Intent intent = getIntent();
		if (intent != null) {
			fromSource = intent.getStringExtra("extra_from");
		}

		if ("extra_from_push".equals(fromSource)) {
			DensityUtil2.onEvent("subscribe_push_detail");
		}

		requests = new ArrayList();

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.intent_history_title);

		listView = (ListView) findViewById(R.id.intent_history_list);
		emptyView = findViewById(R.id.intent_history_empty);
		adapter = new SubscribeListAdapter(this, requests);
		listView.setAdapter(adapter);

		// Must run before the counts below, which read the freshly loaded requests.
		reloadRequests();

		int subscribedCount = requests.size();
		DensityUtil2.onEvent("subscribe_list_count", "RequestCount", String.valueOf(subscribedCount));

		// Counts items with a positive subscribeId and a non-zero subscribeNew; items with (3,1),
		// (0,2) and (5,0) give 1.
		int newCount = 0;
		for (int i = 0; i < requests.size(); i++) {
			SubscribeItem item = (SubscribeItem) requests.get(i);
			if (item.subscribeId > 0 && item.subscribeNew != 0) {
				newCount++;
			}
		}

		DensityUtil2.onEvent("subscribe_list_new_count", "SubscribeNewCount", String.valueOf(newCount));
		
		listView.setOnItemLongClickListener(new SubscribeLongClickListener(this));
		listView.setOnItemClickListener(new SubscribeItemClickListener(this));

		fetchSubscribeData();
	}

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_ACTION);
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		reloadRequests();
	}

	@Override
	protected void onStop() {
		super.onStop();

		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets fetchSubscribeData read the new "extra_from" value.
		setIntent(intent);
		fetchSubscribeData();
	}

	/**
	 * Rebuilds requests from "user_request" for the current user; each row is inserted at index 0,
	 * so the list shows rows in reverse cursor order. Per row, a second query on "talk_request"
	 * sets talkCount to its row count and adds each row's receive_room_nums to receivedRoomCount,
	 * so three rows with 2, 0 and 5 give 3 and 7.
	 */
	public final void reloadRequests() {
		String subscribeIdStr = SerializeUtil.buildUserSelection(ImUtils.getUserId(this)).toString();
		if (subscribeIdStr != null) {
			Cursor cursor = LocalDbHelper.getInstance(this).query("user_request",
					new String[] { "id", "area", "huxing", "voice_local_src", "price", "time", "params",
							"category", "subscribe_id", "subscribe_new", "matched_broker_count" }, subscribeIdStr,
					null);
			// Cleared only after the query returns, then refilled row by row.
			requests.clear();
			if (cursor != null && cursor.getCount() > 0) {
				int id = cursor.getColumnIndex("id");
				int area = cursor.getColumnIndex("area");
				int houseType = cursor.getColumnIndex("huxing");
				int voiceSrc = cursor.getColumnIndex("voice_local_src");
				int price = cursor.getColumnIndex("price");
				int time = cursor.getColumnIndex("time");
				int params = cursor.getColumnIndex("params");
				int category = cursor.getColumnIndex("category");
				int subScribeId = cursor.getColumnIndex("subscribe_id");
				int newSubscribeNum = cursor.getColumnIndex("subscribe_new");
				int matchedBroker = cursor.getColumnIndex("matched_broker_count");

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SubscribeItem item = new SubscribeItem();

					item.id = (cursor.getString(id));
					item.area = (cursor.getString(area));
					item.houseType = (cursor.getString(houseType));
					item.price = (cursor.getString(price));
					item.voiceLocalSrc = (cursor.getString(voiceSrc));
					item.time = (cursor.getLong(time));
					byte[] blob = cursor.getBlob(params);
					// The stored blob is deserialized into a SubscribeCondition and restore is
					// called on it before use.
					item.params = (SubscribeCondition) SerializeUtil.deserialize(blob);
					item.params.restore();
					item.category = (cursor.getInt(category));
					item.subscribeId = (cursor.getInt(subScribeId));
					item.subscribeNew = (cursor.getInt(newSubscribeNum));
					item.matchedBrokerCount = (cursor.getInt(matchedBroker));
					LocalDbHelper localHelper = LocalDbHelper.getInstance(this);
					CharSequence intentKey = RequestKeyHelper.buildSelection(item.id);
					Cursor mesCus = localHelper.query("talk_request", new String[] { "id", "talkid",
							"receive_room_nums" }, intentKey.toString(), null);
					if (mesCus != null) {
						item.talkCount = (mesCus.getCount());
					}

					if (mesCus != null && mesCus.getCount() > 0) {
						int receiveRoomNums = mesCus.getColumnIndex("receive_room_nums");
						for (mesCus.moveToFirst(); !mesCus.isAfterLast(); mesCus.moveToNext()) {
							item.receivedRoomCount += mesCus.getInt(receiveRoomNums);
						}
					}

					if (mesCus != null) {
						mesCus.close();
					}

					requests.add(0, item);
					cursor.moveToNext();
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		}

		// Runs after every reload, so the empty view reflects the current list.
		updateEmptyState();

	}

	/**
	 * The adapter is notified only when there are rows; with none the list is hidden and the empty
	 * view shown.
	 */
	final void updateEmptyState() {
		if (requests.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void fetchSubscribeData() {
		if (GJApplication.subscribeSyncEnabled) {
			Intent intent = getIntent();
			fromSource = intent.getStringExtra("extra_from");
			// A push launch always fetches; any other launch fetches only when more than 0x36ee80
			// ms (3,600,000 ms, one hour) have passed since "intent_subscribe_last_time", and a
			// missing value reads as 0, so a first launch counts as over an hour.
			boolean unpush = !"extra_from_push".equals(fromSource);
			boolean overHour = System.currentTimeMillis() - getSharedPreferences("intent_subscribe", Context.MODE_PRIVATE)
					.getLong("intent_subscribe_last_time", 0) > 0x36ee80L;
			if (!unpush || overHour) {
				SubscribeResultCallback resultCallback = new SubscribeResultCallback(this);

				SubscribeRequest subRequest = new SubscribeRequest();
				subRequest.requestType = 5;
				String userName = LoginManager.getUserName();
				// The user name is attached only when non-empty.
				if (!TextUtils.isEmpty(userName)) {
					subRequest.userName = userName;
				}
				// The result callback is wrapped by the request callback that the queued request
				// carries.
				subRequest.callback = new SubscribeRequestCallback(this, resultCallback);
				NetworkQueue.getInstance().enqueue(subRequest);
			}
		}
	}
}
