/*
 * Deletes the chat item at its captured position. It removes the item from the adapter's list,
 * refreshes the view, then asks MessageStore to delete it, passing its sendStatus and the
 * activity.
 */
package com.oblalor.im.chat;

import android.view.View;

import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.im.message.ChatContent;

final class DeleteItemClickListener implements View.OnClickListener {
	final ChatDetailAdapter adapter;
	final int position;

	DeleteItemClickListener(ChatDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ChatContent content = (ChatContent) adapter.items.remove(position);
		adapter.notifyDataSetChanged();
		MessageStore.getInstance().deleteContent(content.sendStatus, content, adapter.activity);
	}
}
