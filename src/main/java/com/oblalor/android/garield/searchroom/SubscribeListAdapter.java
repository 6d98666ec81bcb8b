/*
 * Adapter over a raw list of SubscribeItem rows using the platform two-line layout. The first line
 * joins area, house type and price with spaces; the second gives the broker replies and the house
 * count.
 */
package com.oblalor.android.garield.searchroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.garield.searchroom.model.SubscribeItem;

import java.util.List;

/**
 * Rows of the request history: area, house type and price, then what the request brought.
 */
final class SubscribeListAdapter extends BaseAdapter {
	final IntentHistoryActivity activity;
	final List items;

	SubscribeListAdapter(IntentHistoryActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both texts are set below, so no stale content
		// remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		SubscribeItem item = (SubscribeItem) items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.area + " " + item.houseType + " "
				+ item.price);
		// Any non-zero subscribeNew adds the new-houses marker; 0 adds nothing.
		String news = item.subscribeNew != 0 ? "（有新房源）" : "";
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.talkCount + "位经纪人回复，"
				+ item.receivedRoomCount + "套房源" + news);
		return convertView;
	}
}
