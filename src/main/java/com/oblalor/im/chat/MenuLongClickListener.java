/*
 * Long-press handler for the picture inside a picture message. It shows the delete-only dialog for
 * its position, titled with the peer's name.
 */
package com.oblalor.im.chat;

import android.view.View;

import com.oblalor.im.dialog.ImDeleteDialog;

final class MenuLongClickListener implements View.OnLongClickListener {
	final ChatDetailAdapter adapter;
	final int position;

	MenuLongClickListener(ChatDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		ImDeleteDialog dia = new ImDeleteDialog(adapter.mContext);
		DeleteItemClickListener del = new DeleteItemClickListener(adapter, position);
		dia.showDeleteDialog(adapter.activity.getPeerName(), del);
		dia.show();
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
}
