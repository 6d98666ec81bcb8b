/*
 * Sends a text message to a conversation's receiver without opening a chat screen, then handles
 * the server reply. send() builds an ImTalk holding one ChatMessage and passes it to
 * WebimConnection. On success, SendListener stores the message, the talk row and the conversation,
 * and notifies ImListenerRegistry. It also tells each ConversationChangeListener when the reply
 * carries a new peer name. The ImSendCallback hears the outcome either way.
 */
package com.oblalor.im;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.WebimConnection;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.ChatDataProvider;
import com.oblalor.android.exwebim.db.MessageStore;
import com.oblalor.android.exwebim.db.TalkTableHelper;
import com.oblalor.android.exwebim.model.ImPost;
import com.oblalor.android.exwebim.model.ImResultParser;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.model.ImTalkDetail;
import com.oblalor.android.exwebim.model.ImUser;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.message.TextChatItem;
import com.oblalor.im.model.Conversation;
import com.oblalor.im.model.db.ConversationDao;

import java.io.InputStream;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 不进聊天界面直接发消息（如打招呼），并把对方资料的变动通知 ConversationChangeListener。
 */
public final class IMManager {
	/**
	 * Created lazily on the first getInstance call and kept from then on.
	 */
	private static IMManager instance;

	/**
	 * Copy-on-write, so notifying iterates a snapshot and a listener may add or remove itself
	 * during its callback.
	 */
	private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	public static synchronized IMManager getInstance() {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	public void addListener(ConversationChangeListener listener) {
		// Null and already registered listeners are ignored, so each listener is notified once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ConversationChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 以 conversation.sender 的身份把一条文字发给 conversation.receiver，谈的是 conversation.postInfo
	 * 的帖子。服务器收下后存下消息与会话（会话列表随之更新）；回复带来对方名称时通知监听者。
	 */
	public void send(String content, Conversation conversation, ImSendCallback callback) {
		Context context = GJApplication.getAppContext();
		ImTalk talk = new ImTalk();
		talk.fromUser = new ImUser();
		talk.fromUser.userId = conversation.sender.id;
		talk.fromUser.name = conversation.sender.name;
		talk.toUser = new ImUser();
		talk.toUser.userId = conversation.receiver.id;
		talk.toUser.name = conversation.receiver.name;
		talk.post = new ImPost();
		if (conversation.postInfo != null && conversation.postInfo.postId != null) {
			talk.post.id = conversation.postInfo.postId;
		}
		talk.talk = new ImTalkDetail();
		talk.talk.channel = 1009;
		TextChatItem text = new TextChatItem();
		text.text = content;
		ChatMessage message = new ChatMessage();
		message.fromUserId = conversation.sender.id;
		message.extra = "";
		text.updateTime = message.updateTime = System.currentTimeMillis() / 1000L;
		message.addContent(text);
		talk.msgs = new Vector();
		talk.msgs.add(message);
		// lastMsg is the same object as the message in msgs; the listener later writes the
		// server's msgId into it.
		talk.lastMsg = message;
		WebimConnection.sendMessage(context, talk, talk.toJson(), new SendListener(context, conversation, callback));
	}

	private final class SendListener implements HttpCompleteListener {
		private final Context context;

		private final Conversation conversation;

		private final ImSendCallback callback;

		SendListener(Context context, Conversation conversation, ImSendCallback callback) {
			this.context = context;
			this.conversation = conversation;
			this.callback = callback;
		}

		@Override
		public void onHttpComplete(HttpRequestEntry req) {
			// The cast assumes the request's userData is the ImTalk of this send.
			ImTalk talk = (ImTalk) req.userData;
			ImTalk reply = null;
			// Only state 0 has its response parsed; any other state leaves reply null and counts
			// as failure.
			if (req.state == 0) {
				reply = ImResultParser.parseTalk(ImResultParser.readStream((InputStream) req.extra));
			}
			// Success needs a parsed reply that has a last message, whose msgId is then copied
			// onto the sent message.
			boolean success = reply != null && reply.lastMsg != null;
			if (success) {
				String account = WebimHelper.getUserId(context);
				talk.lastMsg.msgId = reply.lastMsg.msgId;
				// the answer tells whether the customer is a registered user (else the room treats him as anonymous)
				if (reply.toUser != null) {
					talk.toUser.isRegisterUser = reply.toUser.isRegisterUser;
				}
				// The order is: the message, then the talk row (skipped when toContentValues gives
				// null), then the conversation via ConversationDao, and then the registry
				// listeners get the saved conversation.
				MessageStore.insertMessage(account, talk.getSessionKey(context), talk.lastMsg);
				// the talk row too, as a chat room keeps a new talk: the message tab lists it and opens it
				talk.displayName = talk.getPeerName(context);
				ContentValues row = TalkTableHelper.toContentValues(context, account, talk);
				if (row != null) {
					ChatDataProvider.getInstance().insertRow(TalkTableHelper.talkUri, row);
				}
				Conversation saved = ConversationDao.getInstance().saveTalk(context, account, talk, 0);
				ImListenerRegistry.getInstance(context).notifyConversationReceived(saved);
				// The peer is renamed only when the reply carries a non-empty name that differs
				// from the saved one. For example, with saved "A" and reply "B", both the caller's
				// receiver and the saved peer become "B" and each listener gets onPeerUpdated.
				if (reply.talk != null && !TextUtils.isEmpty(reply.talk.name) && saved != null && saved.peer != null
						&& !reply.talk.name.equals(saved.peer.name)) {
					conversation.receiver.name = reply.talk.name;
					saved.peer.name = reply.talk.name;
					for (Object o : listeners) {
						((ConversationChangeListener) o).onPeerUpdated(saved);
					}
				}
			}
			// The callback also runs on failure, with success false and the conversation
			// untouched.
			if (callback != null) {
				callback.onSendResult(success, conversation);
			}
		}
	}
}
