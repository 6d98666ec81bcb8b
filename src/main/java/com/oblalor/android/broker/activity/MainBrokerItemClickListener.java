/*
 * Opens a chat room when a conversation row is tapped. It maps the list position to an adapter
 * index and takes the ChatItem's session. It stores the session with WebimHelper under a fresh id,
 * passes that id as the "recv_webim_result" extra, and starts IMChatRoomActivity marked as a
 * broker client. It then updates the session's new-message count in MessageStore with -1.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.message.ChatItem;

final class MainBrokerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainBrokerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View v, int position,
			long id) {
		// The list has a header row before the first item
		int index = position - 1;
		// Position 0 gives -1 and is ignored; position 1 maps to adapter item 0.
		if (index < 0) {
			return;
		}

		ChatItem itemView = (ChatItem) activity.adapter.getItem(index);
		// A null item or a null session returns without opening anything.
		if (itemView == null) {
			return;
		}
		
		ImTalk session = itemView.session;
		if (session == null) {
			return;
		}
		
		Intent intent = new Intent(activity, IMChatRoomActivity.class);
		intent.putExtra("is_broker_client", true);
		String msgId = WebimHelper.nextId();
		// The session itself is not put into the intent; only the id travels, and the session
		// waits in WebimHelper's pending store under that id.
		WebimHelper.putPending(msgId, session);
		intent.putExtra("recv_webim_result", msgId);
        activity.startActivity(intent);
        
        MessageStore.getInstance();
        // The count is updated after the chat room is started, keyed by the activity's imUserId
        // and the session key derived from the activity context.
        MessageStore.updateNewCount(activity.context, activity.imUserId, session.getSessionKey(activity.context), -1);
	}
}
