/*
 * On a long press, asks for confirmation, then deletes the request from user_request and its rows
 * from talk_request by the item id, and reloads the list.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.garield.db.LocalDbHelper;
import com.oblalor.android.garield.searchroom.model.SubscribeItem;

/**
 * A long press offers to delete the request and the talks it brought.
 */
final class SubscribeLongClickListener implements AdapterView.OnItemLongClickListener {
	final IntentHistoryActivity activity;

	SubscribeLongClickListener(IntentHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read now and kept final, so the dialog callback deletes the row that was
		// pressed.
		final SubscribeItem item = (SubscribeItem) activity.adapter.getItem(position);
		activity.showConfirmDialog("确认删除这条需求？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LocalDbHelper helper = LocalDbHelper.getInstance(activity);
				helper.getWritableDatabase().delete("user_request", "id = ?", new String[] { item.id });
				helper.getWritableDatabase().delete("talk_request", "request_id = ?", new String[] { item.id });
				activity.reloadRequests();
			}
		});
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
