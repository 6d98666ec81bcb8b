/*
 * Long-press handler for IMChatListFragment's list; it asks for confirmation in an ImDeleteDialog
 * and then has the fragment delete that row.
 */
package com.oblalor.im.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.im.dialog.ImDeleteDialog;
import com.oblalor.im.model.Conversation;

/**
 * 长按会话：确认后删除这个会话。
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final IMChatListFragment fragment;

	ItemLongClickListener(IMChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		Conversation conversation = fragment.adapter.getConversation(position);
		if (conversation == null) {
			// Returning false leaves the press unconsumed when the position has no conversation.
			return false;
		}
		// The dialog is given the peer name, or null when the conversation has no peer.
		new ImDeleteDialog(fragment.getActivity()).showDeleteDialog(conversation.peer != null ? conversation.peer.name : null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.deleteItem(position);
			}
		});
		return true;
	}
}
