/*
 * Confirm handler for deleting one operation message. The message comes from the row view's tag.
 * It is removed from the adapter, and the list and edit button are refreshed at once.
 * OperateMsgDeleteThread then removes it from storage in the background.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.data.model.OperateMessage;

final class OperateMsgDeleteListener implements DialogInterface.OnClickListener {
	final OperateMsgListActivity activity;
	final View view;

	OperateMsgDeleteListener(OperateMsgListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		OperateMessage msg = (OperateMessage) view.getTag();
		activity.adapter.getItems().remove(msg);
		activity.adapter.notifyDataSetChanged();
		activity.refreshEditButton();
		new OperateMsgDeleteThread(this, msg).start();
	}
}
