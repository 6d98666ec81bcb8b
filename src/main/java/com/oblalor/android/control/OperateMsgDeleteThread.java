/*
 * Removes one operation message from storage in the background. It copies every stored message
 * whose id differs from the item's and saves the filtered array in place of the old one.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.model.OperateMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OperateMsgDeleteThread extends Thread {
	final OperateMsgDeleteListener listener;
	final OperateMessage item;

	OperateMsgDeleteThread(OperateMsgDeleteListener listener, OperateMessage item) {
		super();
		this.listener = listener;
		this.item = item;
	}

	@Override
	public final void run() {
		int id = item.id;
		// The class-wide lock stops two deletion threads from interleaving load and save; without
		// it, one save could restore a message the other had just removed.
		synchronized (OperateMsgDeleteThread.class) {
			try {
				ArrayList<JSONObject> messages = new ArrayList<JSONObject>();
				JSONArray msgArray = OperateMessage.loadAll();
				for (int i = 0; i < msgArray.length(); i++) {
					JSONObject item = msgArray.optJSONObject(i);
					if (item.optInt("id") != id) {
						messages.add(item);
					}
				}
				OperateMessage.save(new JSONArray(messages));
			} catch (Exception e) {
			}
		}
	}
}
