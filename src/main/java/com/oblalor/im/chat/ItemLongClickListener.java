/*
 * Opens the long-press menu for a chat row. Type 1 rows get a dialog offering delete and copy, and
 * every other type gets delete only. Both dialogs are titled with the peer's name and bound to the
 * row's position.
 */
package com.oblalor.im.chat;

import android.view.View;

import com.oblalor.im.dialog.ImDeleteDialog;

final class ItemLongClickListener implements View.OnLongClickListener {
	final ChatDetailAdapter adapter;
	final int type;
	final int position;

	ItemLongClickListener(ChatDetailAdapter adapter, int type, int position) {
		this.adapter = adapter;
		this.type = type;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		// 文字消息可删除和复制，其他消息只能删除
		if (type == 1) {
			ImDeleteDialog dia = new ImDeleteDialog(adapter.mContext);
			DeleteItemClickListener del = new DeleteItemClickListener(adapter, position);
			CopyClickListener copyClick = new CopyClickListener(adapter, position);
			dia.showDeleteCopyDialog(adapter.activity.getPeerName(), del, copyClick);
			dia.show();
		} else {
			ImDeleteDialog dia = new ImDeleteDialog(adapter.mContext);
			DeleteItemClickListener del = new DeleteItemClickListener(adapter, position);
			dia.showDeleteDialog(adapter.activity.getPeerName(), del);
			dia.show();
		}
		// Returns false, so the long click is reported as not consumed.
		return false;
	}
}
