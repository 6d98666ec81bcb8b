/*
 * Builds ContentValues for talks and messages and passes them to ChatDataProvider; MsgTableHelper
 * and TalkTableHelper supply the SQL filters and read paths. saveTalk is the main write path. It
 * upserts each message of a talk under the talk's session key and counts them. It then upserts the
 * talk row and hands the ConversationDao result to ImListenerRegistry listeners. Other methods set
 * a talk's unread count or remark name, delete a talk and then its messages, and rewrite or prune
 * the serialized content blocks of one message. Most return 0, false or null before touching the
 * database when an account or talk id is empty.
 */
package com.oblalor.android.exwebim.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.ImListenerRegistry;
import com.oblalor.im.model.db.ConversationDao;

import java.util.List;
import java.util.Vector;

/**
 * <h1>MessageStore</h1><br>
 * 消息数据操作实现，包括如下<br>
 * talk维护：插入记录、更新计数、更新联系人备注名、删除talk及与之关联的消息记录<br>
 * 消息维护：会话的消息记录的载入、插入、更新与内容块替换
 */
public final class MessageStore {
	
    private static MessageStore instance;
	
	/**
	 * One lazily created instance. Only saveTalk, deleteContent and replaceContent need it; the
	 * other methods are static.
	 */
	public synchronized static MessageStore getInstance() {
	    if(instance == null) {
	        instance = new MessageStore();
	    }
	    return instance;
	}

	/**
	 * 存储talk.<br>
	 * 更新消息列表 
	 * 
	 * @param context
	 * @param accountId
	 * @param talk
	 * @return
	 */
	public final int saveTalk(Context context, String accountId,
			ImTalk talk) {
		// Returns how many of the talk's messages insertMessage stored. insertRow also returns a
		// URI when it updates an existing message, so re-saved messages count too.
		int insertCount = 0;
		if (TextUtils.isEmpty(accountId) || talk == null) {
			return insertCount;
		}
		if (talk.msgs == null || talk.msgs.size() <= 0) {
			return insertCount;
		}
		// Messages are keyed by the session key. If it is empty no message is stored and the count
		// stays 0, but the talk row below is still written.
		String sessionKey = talk.getSessionKey(context);
		if (!TextUtils.isEmpty(sessionKey)) {
			for (Object obj : talk.msgs) {
				ChatMessage msg = (ChatMessage) obj;
				if (insertMessage(accountId, sessionKey, msg) != null) {
					insertCount += 1;
				}
			}
		}
		// The count is set on the talk before it is converted to values below.
		talk.newMsgCount = insertCount;
		// 以下更新会话列表
		ContentValues values = TalkTableHelper.toContentValues(context,
				accountId, talk);
		if (values != null) {
			// If the talk row already exists, insertRow updates it instead of adding a second row.
			ChatDataProvider.getInstance().insertRow(TalkTableHelper.talkUri, values);
			ImListenerRegistry.getInstance(context).notifyConversationReceived(
					ConversationDao.getInstance().saveTalk(context, accountId, talk, insertCount));
		}
		return insertCount;
	}

	/**
	 * insert common message. 普通消息插入
	 * @param userId
	 * @param talkId
	 * @param msg
	 */
	public static Uri insertMessage(String userId, String talkId,
			ChatMessage msg) {
		// Returns the message row's URI, or null for empty ids, a null msg or a failed write.
		Uri uri = null;
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)
				|| msg == null) {
			return uri;
		}
		String message = msg.content;
		// A prefix above 0 is stored inside content: prefix 3 and text hi become 3#hi.
		// MsgTableHelper.applyPrefix splits it off again on load. A prefix of 0 or below stores
		// the text alone.
		if (msg.prefix > 0) {
			/**
			 * 在内容前面添加prefix，用#分隔
			 */
			message = String.valueOf(msg.prefix) + "#" + message;
		}
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("talkId",
				talkId);
		values.put("msgId", msg.msgId);
		values.put("fromUser",
				msg.fromUserId);
		values.put("content",
				message);
		values.put("updateTime",
				msg.updateTime);
		values.put("contents",
				Analytics.serialize(msg.contents));
		// msgsTable declares every column NOT NULL, so a null content or fromUserId makes the
		// insert fail and the method return null.
		uri = ChatDataProvider.getInstance().insertRow(MsgTableHelper.msgsUri, values);
		return uri;
	}
	
	
	/**
	 * 以用户ID为条件处理会话表，返回结果行数
	 * @param context
	 * @param userId
	 * @return
	 */
	public static int deleteUserTalks(Context context, String userId) {
		// Builds the user filter and returns TalkTableHelper.countRows for it; this method itself
		// issues no delete.
		int rowCount = 0;
		if (TextUtils.isEmpty(userId)) {
			return rowCount;
		}
		StringBuilder talkTableWhere = TalkTableHelper
				.buildUserCondition(userId);
		if (!TextUtils.isEmpty(talkTableWhere)) {
			rowCount = TalkTableHelper.countRows(talkTableWhere);
		}
		return rowCount;
	}
	
	/**
	 * 以用户ID和会话ID为条件处理会话表，返回结果行数
	 * @param context
	 * @param accountId
	 * @param talkId
	 * @return
	 */
	public static int deleteTalk(Context context, String accountId,
	        String talkId) {
		// Like deleteUserTalks, but also filtered by talk. A null talkId is passed on to the
		// filter builder as is.
		int rowCount = 0;
		if (TextUtils.isEmpty(accountId)) {
			return rowCount;
		}
		StringBuilder talkTableWhere = TalkTableHelper
				.buildUserTalkCondition(accountId, talkId);
		if (!TextUtils.isEmpty(talkTableWhere)) {
			rowCount = TalkTableHelper.countRows(talkTableWhere);
		}
		return rowCount;
	}
	
	/**
	 * 更新新消息数量，-1按0处理
	 * @param context
	 * @param accountId
	 * @param talkId
	 * @param msgNewCount
	 */
	public static boolean updateNewCount(Context context, 
	        String accountId, String talkId, int msgNewCount) {
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(talkId)) {
			return false;
		}
		boolean ret = false;
		StringBuilder talkTableWhere = TalkTableHelper.buildUserTalkCondition(
				accountId, talkId);
		String whereTalkClause = null;
		if (!TextUtils.isEmpty(talkTableWhere)) {
			whereTalkClause = talkTableWhere.toString();
		}
		// Only -1 is mapped to 0. Every other value, including other negatives, is passed on
		// unchanged.
		ContentValues values = TalkTableHelper
				.toCountValues((msgNewCount == -1) ? 0 : msgNewCount);
		int affectedTalks = ChatDataProvider.getInstance().updateRows(TalkTableHelper.talkUri,
				values, whereTalkClause, null);
		if (affectedTalks > 0) { // 通知数据更新
			ret = true;
			ChatDataProvider.getInstance().notifyDataChanged();
		}
		return ret;
	}
	
	/**
	 * 删除会话,同时删除会话所对应的消息
	 * @param userId
	 * @param talkId
	 */
	public static boolean deleteTalkWithMessages(String userId,
			String talkId) {
		if (TextUtils.isEmpty(userId)) {
			return false;
		}
		StringBuilder talkTableWhere = TalkTableHelper
				.buildUserTalkCondition(userId, talkId);
		String whereAll = null;
		if (!TextUtils.isEmpty(talkTableWhere)) {
			whereAll = talkTableWhere.toString();
		}
		boolean ret = false;
		// The talk row is deleted first. Messages are removed only if at least one talk row was
		// deleted, so a missing talk leaves its messages in place.
		int rowCount = ChatDataProvider.getInstance().deleteRows(TalkTableHelper.talkUri, whereAll,
				null);
		if (rowCount > 0) {
			ret = true;
			// whereAll is reassigned to the message filter. buildTalkCondition never returns an
			// empty builder, so the talk filter is never reused on msgsTable.
			StringBuilder msgTableWhere = MsgTableHelper.buildTalkCondition(
					userId, talkId);
			if (!TextUtils.isEmpty(msgTableWhere)) {
				whereAll = msgTableWhere.toString();
			}
			ChatDataProvider.getInstance().deleteRows(MsgTableHelper.msgsUri, whereAll, null);
		}
		return ret;
	}
	
	/**
	 * 更新联系人名称
	 * 
	 * @param accountId
	 * @param talkId
	 * @param conName
	 */
	public static void updateRemarkName(String accountId, String talkId,
			String conName) {
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(talkId)) {
			return;
		}
		StringBuilder talkTableWhere = TalkTableHelper
				.buildRemarkCondition(accountId, talkId);
		String where = null;
		if (!TextUtils.isEmpty(talkTableWhere)) {
			where = talkTableWhere.toString();
		}
		ContentValues values = new ContentValues();
		// Only remarkContractName is written. The contact name column, which insertRow also leaves
		// as stored on upsert, is untouched.
		values.put("remarkContractName", conName);
		ChatDataProvider.getInstance().updateRows(TalkTableHelper.talkUri, values, where, null);
	}

	/**
	 * 从指定消息中删除同类型的内容块，再删除该消息记录
	 * @param msgKind
	 * @param what
	 * @return
	 */
	public final int deleteContent(int msgKind, ChatContent what, Context cxt) {
		// msgKind is used as the row _id here, matching MsgTableHelper, which fills msgKind from
		// _id when loading.
		StringBuilder stmt = MsgTableHelper.buildIdCondition(msgKind);
		String selection = stmt.toString();
		List contents = MsgTableHelper.getContents(selection);
		if (contents != null) {
			for (int i = 0; i < contents.size(); i++) {
				ChatContent c = (ChatContent) contents.get(i);
				// Blocks that share what's layoutType are dropped. what must be non-null whenever
				// the list has entries.
				if (c != null && c.layoutType == what.layoutType) {
					contents.remove(c);
				}
			}
			if (!TextUtils.isEmpty(selection)) {
				// 更新消息内容
				ContentValues values = new ContentValues();
				values.put("contents", Analytics
						.serialize(contents));
				// The pruned list is written back before the row itself is deleted with the same
				// _id filter.
				ChatDataProvider.getInstance().updateRows(MsgTableHelper.msgsUri,
						values, selection, null);
			}
		}
		// Returns the number of rows deleted: 0 if the _id is absent, or -1 on error.
		return ChatDataProvider.getInstance().deleteRows(MsgTableHelper.msgsUri, selection, null);
	}
	
	
	/**
	 * 载入指定用户的消息记录
	 * 
	 * @param context
	 * @param accountId
	 * @param talkId
	 * @return
	 */
	public static Vector loadMessages(Context context, String accountId,
			String talkId) {
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(talkId)) {
			return null;
		}
		// Returns null for empty ids, and also when the talk has no stored messages.
		return MsgTableHelper.getMessages(context, accountId, talkId);
	}
	
	/**
	 * 插入聊天对话数据
	 * @param context
	 * @param accountId
	 * @param talk
	 * @return
	 */
	public static Uri insertTalk(Context context, String accountId,
			ImTalk talk) {
		Uri uri = null;
		if (TextUtils.isEmpty(accountId)) {
			return uri;
		}
		ContentValues values = TalkTableHelper.toContentValues(context,
				accountId, talk);
		if (values != null) {
			uri = ChatDataProvider.getInstance().insertRow(TalkTableHelper.talkUri, values);
			// Reports a count of 1 to ConversationDao, whereas saveTalk passes the number of
			// messages it stored.
			ImListenerRegistry.getInstance(context).notifyConversationReceived(
					ConversationDao.getInstance().saveTalk(context, accountId, talk, 1));
		}
		return uri;
	}

	/**
	 * 载入指定会话的最后一条消息
	 * 
	 * @param context
	 * @param accountId
	 * @param talkId
	 * @return
	 */
	public static ChatMessage loadLastMessage(Context context, String accountId, String talkId) {
		ChatMessage chat = null;
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(talkId)) {
			return chat;
		}
		return MsgTableHelper.getLastMessage(accountId, talkId);
	}
	
	
	/**
	 * 更新消息的msgId和内容
	 * @param accountId
	 * @param talkId
	 * @param msgId
	 * @param msg
	 */
	public static void updateMessage(String accountId,
			String talkId, long msgId, ChatMessage msg) {
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(talkId)) {
			return;
		}
		// Matches the row by its old msgId and writes msg.msgId over it, so a message can be
		// re-keyed. The content and updateTime columns stay as stored, and msg must be non-null.
		StringBuilder where = MsgTableHelper.buildMessageCondition(
				accountId, talkId, msgId);
		String selection = null;
		if (!TextUtils.isEmpty(where)) {
			selection = where.toString();
		}
		ContentValues values = new ContentValues();
		values.put("msgId",
				msg.msgId);

		values.put("contents", Analytics
				.serialize(msg.contents));
		ChatDataProvider.getInstance().updateRows(MsgTableHelper.msgsUri, values, selection,
				null);
	}
	
	/**
	 * 消息块替换
	 * @param context
	 * @param userId
	 * @param talkId
	 * @param msgId
	 * @param newContentLayout
	 */
	public final void replaceContent(Context context, String userId,
			String talkId, long msgId, ChatContent newContentLayout) {
		List contents = null;
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
			StringBuilder stmt = MsgTableHelper.buildMessageCondition(
					userId, talkId, msgId);
			String selection = null;
			if (!TextUtils.isEmpty(stmt)) {
				selection = stmt.toString();
			}
			contents = MsgTableHelper.getContents(selection);
		}
		if (contents != null) {
			for (int i = 0; i < contents.size(); i++) {
				ChatContent c = (ChatContent) contents.get(i);
				// Each block whose layoutType matches is swapped for newContentLayout at the same
				// index i, so list order is kept.
				if (c != null && c.layoutType == newContentLayout.layoutType) {
					contents.remove(c);
					contents.add(i, newContentLayout);
				}
			}
			// The same filter is rebuilt for the write. If no row or no contents blob was found,
			// contents is null and nothing is written.
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
				StringBuilder stmt = MsgTableHelper
						.buildMessageCondition(userId, talkId, msgId);
				String selection = null;
				if (!TextUtils.isEmpty(stmt)) {
					selection = stmt.toString();
				}
				// 更新消息内容
				ContentValues values = new ContentValues();
				values.put("contents",
						Analytics.serialize(contents));
				ChatDataProvider.getInstance().updateRows(MsgTableHelper.msgsUri, values,
						selection, null);
			}
		}
	}
	
	
}
