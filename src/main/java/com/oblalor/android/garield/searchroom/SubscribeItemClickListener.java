/*
 * Opens ResponseActivity21 for a tapped history row. The SubscribeItem becomes a SubscribeRequest,
 * which is stored in the app cache under a fresh key. Only that key goes into the intent, together
 * with the history origin marker.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.garield.searchroom.model.SubscribeItem;
import com.oblalor.android.garield.searchroom.model.SubscribeRequest;
import com.oblalor.im.ImUtils;

/**
 * A request opens the responses it brought.
 */
final class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
	final IntentHistoryActivity activity;

	SubscribeItemClickListener(IntentHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubscribeItem item = (SubscribeItem) activity.adapter.getItem(position);
		SubscribeRequest request = new SubscribeRequest();
		request.requestId = item.id;
		request.houseType = item.category;
		// A stored subscription id above 0 means the request is being pushed, giving pushStatus 1;
		// an id of 0, as a newly published row has, gives 0.
		request.pushStatus = item.subscribeId > 0 ? 1 : 0;
		request.agentCount = item.matchedBrokerCount;
		request.condition = item.params;
		String key = ImUtils.generateKey();
		AppDataHelper.putCache(key, request);
		Intent intent = new Intent(activity, ResponseActivity21.class);
		intent.putExtra("request_key", key);
		intent.putExtra("extra_from", "extra_from_history");
		activity.startActivity(intent);
	}
}
