/*
 * Coordinates writes and reads across the talk and message tables through the WebimProvider
 * singleton. Saving a talk first inserts each of its messages and counts the new rows. It then
 * upserts the talk row with that count, which the provider adds to the stored unread count.
 * Deleting removes the talk row and then, only if that succeeded, the talk's messages. The count
 * methods work on the msgNewCount column alone, and resetNewCount notifies the provider's
 * observers after a change.
 */
package com.oblalor.android.webim.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.webim.data.Message;
import com.oblalor.android.webim.model.Talk;

import java.util.Vector;

public final class TalkStore {

	/**
	 * Created lazily by getInstance. Only saveTalk and getUnreadCount are instance methods; the
	 * rest are static.
	 */
	private static TalkStore instance = null;

	public static synchronized TalkStore getInstance() {
		if (instance == null) {
			instance = new TalkStore();
		}
		return instance;
	}

	/**
	 * Returns how many messages became new rows. It returns 0 when userId is empty, talk is null
	 * or talk has no messages, and in that last case the talk row is not written at all.
	 */
	public final int saveTalk(final Context context, final String userId, final Talk talk) {
		int success = 0;
		if (!TextUtils.isEmpty(userId) && talk != null) {
			if (talk.messages != null && talk.messages.size() > 0) {
				final int size = talk.messages.size();
				final String talkId = talk.getTalkId(context);
				if (!TextUtils.isEmpty(talkId)) {
					for (int i = 0; i < size; i++) {
						final Message message = (Message) talk.messages.elementAt(i);
						final Uri uri = insertMessage(userId, talkId, message);
						// insertMessage gives null both on failure and for a message already
						// stored, which the provider updates in place, so only new rows are
						// counted.
						if (uri != null) {
							success++;
						}
					}
				}

				// Overwrites the talk's own count with this batch's count, which the provider adds
				// to the stored one. Example: 3 messages, 1 already stored, old count 4: success
				// is 2 and the row ends at 6. With an empty talkId the loop is skipped and 0 is
				// added.
				talk.msgNewCount = success;
				final ContentValues values = TalkDetailTable.talkValues(context, userId, talk);
				if (values != null) {
					WebimProvider.getInstance().insert(TalkDetailTable.contentUri, values);
				}
			}
		}
		return success;
	}
	/**
	 * Always writes isNew as 1. An existing message is updated with all of these values, so
	 * inserting it again marks it new again. A Uri comes back only for a new row.
	 */
	public static Uri insertMessage(final String userId, final String talkId, final Message message) {
		Uri uri = null;
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId) && message != null) {
			final ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("talkId", talkId);

			values.put("msgId", message.msgId);
			values.put("fromUserId", message.fromUserId);
			values.put("content", message.content);
			values.put("updateTime", message.updateTime);
			values.put("sysMsgType", message.sysMsgType);

			values.put("isNew", 1);

			uri = WebimProvider.getInstance().insert(MsgTable.messagesUri, values);
		}
		return uri;
	}
	public static boolean deleteTalk(final String userId, final String talkId) {
		if (TextUtils.isEmpty(userId)) {
			return false;
		}
		boolean result = false;
		// talkId is not checked here, so a null one matches rows whose talkId is the text null.
		final StringBuilder selection = TalkDetailTable.buildSelection(userId, talkId);
		String selectionStr = null;
		if (!TextUtils.isEmpty(selection)) {
			selectionStr = selection.toString();
		}
		final int resule_1 = WebimProvider.getInstance().delete(TalkDetailTable.contentUri, selectionStr, null);
		// Messages are deleted only after at least one talk row was, so messages of a talk with no
		// stored row stay. The result reflects the talk delete alone.
		if (resule_1 > 0) {
			result = true;
			//删除信息
			StringBuilder selection2 = MsgTable.buildTalkSelection(userId, talkId);
			if (selection2 != null && !TextUtils.isEmpty(selection2)) {
				selectionStr = selection2.toString();
			}
			WebimProvider.getInstance().delete(MsgTable.messagesUri, selectionStr, null);
		}
		return result;
	}
	public static Vector getMessages(final Context context, final String userId, final String item) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(item)) {
			return MsgTable.queryMessages(context, userId, item);
		}
		return null;
	}
	/**
	 * Unlike insertMessage, this also returns a Uri when an existing talk row was merged, because
	 * the provider yields one on that path too.
	 */
	public static Uri insertTalk(final Context context, final String userId, final Talk talk) {
		Uri uri = null;
		if (!TextUtils.isEmpty(userId)) {
			final ContentValues values = TalkDetailTable.talkValues(context, userId, talk);
			if (values != null) {
				uri = WebimProvider.getInstance().insert(TalkDetailTable.contentUri, values);
			}
		}
		return uri;
	}
	public static Message getLatestMessage(final Context context, final String userId, final String item) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(item)) {
			return MsgTable.query(userId, item);
		}
		return null;
	}
	/**
	 * Writes 0 to the talk's msgNewCount. Observers are notified only when a row changed, and the
	 * provider's -1 on error counts as failure.
	 */
	public static boolean resetNewCount(final Context context, final String userId, final String talkId, final int newCount) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(talkId)) {
			return false;
		}
		boolean result = false;
		final StringBuilder selection = TalkDetailTable.buildSelection(userId, talkId);
		String selectionStr = null;
		if (!TextUtils.isEmpty(selection)) {
			selectionStr = selection.toString();
		}
		final ContentValues values = TalkDetailTable.newCountValues(0);
		if (WebimProvider.getInstance().update(TalkDetailTable.contentUri, values, selectionStr, null) > 0) {
			result = true;
			WebimProvider.getInstance().notifyChanged();
		}
		return result;
	}
	/**
	 * The unread count stored for one talk of the user; 0 when the talk is not stored.
	 */
	public final int getUnreadCount(final Context context, final String userId, final String talkId) {
		int count = 0;
		// Neither id is checked, so a null one becomes the text null in the clause.
		final StringBuilder selection = TalkDetailTable.buildSelection(userId, talkId);
		final Cursor cursor = WebimProvider.getInstance().query(TalkDetailTable.contentUri,
				new String[] { "msgNewCount" }, selection.toString(), null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Reads the first matching row; column 0 is msgNewCount, the only projected
				// column.
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Changes only the contractName column, so later reads lay the new name over the stored blob.
	 * No observers are notified, and the update count is discarded.
	 */
	public static void updateContractName(final Context context, final String useId, final String talkId, final String contractName) {
		if (TextUtils.isEmpty(useId) || TextUtils.isEmpty(talkId)) {
			return;
		}
		final StringBuilder selection = TalkDetailTable.buildSelection(useId, talkId);
		String selectionStr = null;
		if (!TextUtils.isEmpty(selection)) {
			selectionStr = selection.toString();
		}
		final ContentValues values = TalkDetailTable.contractNameValues(contractName);
		WebimProvider.getInstance().update(TalkDetailTable.contentUri, values, selectionStr, null);
	}
}
