/*
 * Backs the conversation list view with a mutable List of Conversation objects, matched by
 * getConversationId rather than by identity. Lookups and updates go through indexOf.
 * addConversation, setConversations and removeConversation refresh the view themselves, while
 * updateConversation and moveConversation only change the list. Each row shows the peer name, or a
 * fallback, and the unread count.
 */
package com.oblalor.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.im.activity.IMChatListFragment;
import com.oblalor.im.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：一行一个会话，显示对方名称与未读数，最近的在前。会话按会话 Id 区分。
 */
public class ConversationAdapter extends BaseAdapter {
	private final Context context;

	/**
	 * Never null, because setConversations replaces null with an empty list.
	 */
	private List conversations = new ArrayList();

	public ConversationAdapter(Context context, IMChatListFragment fragment) {
		this.context = context;
	}

	/**
	 * list 中与 conversation 会话 Id 相同的一个，没有时返回 null。
	 */
	public static Conversation findConversation(Conversation conversation, List list) {
		int index = indexOf(conversation, list);
		return index < 0 ? null : (Conversation) list.get(index);
	}

	/**
	 * First index whose conversation Id equals that of conversation, or -1 when either argument is
	 * null or nothing matches.
	 */
	private static int indexOf(Conversation conversation, List list) {
		if (conversation == null || list == null) {
			return -1;
		}
		String id = conversation.getConversationId(GJApplication.getAppContext());
		for (int i = 0; i < list.size(); i++) {
			Conversation item = (Conversation) list.get(i);
			if (id.equals(item.getConversationId(GJApplication.getAppContext()))) {
				return i;
			}
		}
		return -1;
	}

	public void setConversations(List list) {
		// The given list is kept, not copied, so later changes to it show up here.
		conversations = list != null ? list : new ArrayList();
		notifyDataSetChanged();
	}

	public List getConversations() {
		return conversations;
	}

	public Conversation getConversation(int position) {
		return position >= 0 && position < conversations.size() ? (Conversation) conversations.get(position) : null;
	}

	public int getUnreadCount() {
		int count = 0;
		for (Object o : conversations) {
			// Sum over all rows, e.g. counts 2, 0 and 3 give 5.
			count += ((Conversation) o).unreadCount;
		}
		return count;
	}

	/**
	 * 新会话放到最前；已在列表中的会话被替换并移到最前。
	 */
	public void addConversation(Conversation conversation) {
		// Example: adding a newer B to [A, B, C] removes the old B at index 1, then inserts at the
		// front: [B', A, C].
		int index = indexOf(conversation, conversations);
		if (index >= 0) {
			conversations.remove(index);
		}
		conversations.add(0, conversation);
		notifyDataSetChanged();
	}

	/**
	 * 用 conversation 更新列表中的同一会话；replace 为 false 时只更新未读数。返回它的位置，不在列表中时为 -1。
	 */
	public int updateConversation(Conversation conversation, boolean replace) {
		int index = indexOf(conversation, conversations);
		if (index >= 0) {
			if (replace) {
				// No notifyDataSetChanged here; the caller refreshes the view, using the returned
				// index if needed.
				conversations.set(index, conversation);
			} else {
				((Conversation) conversations.get(index)).unreadCount = conversation.unreadCount;
			}
		}
		return index;
	}

	/**
	 * 把同一会话移到最前，返回新位置；不在列表中时为 -1。
	 */
	public int moveConversation(Conversation conversation) {
		int index = indexOf(conversation, conversations);
		if (index < 0) {
			return -1;
		}
		// Example: moving C in [A, B, C] gives [C, A, B] and returns 0; the view is not notified.
		conversations.add(0, conversations.remove(index));
		return 0;
	}

	public void removeConversation(String conversationId) {
		for (int i = 0; i < conversations.size(); i++) {
			// Only the first match is removed, and the view is notified only when something was
			// removed.
			if (((Conversation) conversations.get(i)).getConversationId(context).equals(conversationId)) {
				conversations.remove(i);
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return getConversation(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across reorders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows reuse convertView, so both texts are always set, including the empty unread
			// text, to clear old values.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Conversation conversation = getConversation(position);
		String name = conversation.peer != null ? conversation.peer.name : null;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				name == null || name.length() == 0 ? "示例网友" : name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				conversation.unreadCount > 0 ? conversation.unreadCount + "条未读消息" : "");
		return convertView;
	}
}
