/*
 * Reads the message rows kept in the provider's msgsTable, each tied to one user and one talk by
 * its userId and talkId columns. createTable builds the schema. buildTalkSelection turns a user
 * and talk pair into an escaped WHERE clause. Both query methods pass that clause to the
 * WebimProvider singleton and copy each row into a Message. Rows are written through TalkStore and
 * the provider's insert, so this class only defines the layout and reads it back.
 */
package com.oblalor.android.webim.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.webim.data.Message;

import java.util.Vector;

public final class MsgTable {
	/**
	 * Messages table
	 * PK,userId,talkId,msgId,sysMsgType,fromUserId,content,updateTime,isNew
	 */
	protected static final Uri messagesUri = Uri.withAppendedPath(WebimProvider.contentUri, "msgsTable");
	/** Creates the messages table. */
	protected static boolean createTable(final SQLiteDatabase db, final String table) {
		boolean success = false;
		final StringBuilder q = new StringBuilder();
		q.append("CREATE TABLE IF NOT EXISTS").append(" ")
		 .append(table).append(" (")
		 .append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ")
		 .append("userId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("talkId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("msgId").append(" ").append("LONG").append(" ").append("NOT NULL").append(", ")
		 .append("sysMsgType").append(" ").append("LONG").append(" ").append("NOT NULL").append(", ")
		 .append("fromUserId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("content").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("updateTime").append(" ").append("LONG").append(" ").append("NOT NULL").append(", ")
		 .append("isNew").append(" ").append("LONG").append(" ").append("NOT NULL")
		 .append(" );");
		// An SQLException is swallowed here, so a failed create is reported only as a false
		// return.
		try {
			db.execSQL(q.toString());
			success = true;
		} catch (final SQLException e) {
		}
		return success;
	}
	protected static Message query(final String userId, final String item) {
		final StringBuilder selection = buildTalkSelection(userId, item);
		// buildTalkSelection never returns null or an empty builder, so the selection string is
		// always set.
		String selectionStr = null;
		if (selection != null && !TextUtils.isEmpty(selection)) {
			selectionStr = selection.toString();
		}
		// Sorts newest first by updateTime, and breaks ties with the larger msgId: for rows (time
		// 5, id 3) and (time 5, id 7), the first row is id 7. The provider returns null when the
		// query throws.
		final Cursor cursor = WebimProvider.getInstance().query(messagesUri, null, selectionStr, null, "updateTime DESC,msgId DESC");
		Message message = null;
		// Only the first row is read, so the result is the single latest message, or null when
		// nothing matches or the query failed.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			final int itemColumn = cursor.getColumnIndex("talkId");
			final int userIdColumn = cursor.getColumnIndex("userId");
			final int idColumn = cursor.getColumnIndex("msgId");
			final int from = cursor.getColumnIndex("fromUserId");
			final int content = cursor.getColumnIndex("content");
			final int updateTime = cursor.getColumnIndex("updateTime");
			final int sysMsgType = cursor.getColumnIndex("sysMsgType");
			final int isNew = cursor.getColumnIndex("isNew");

			message = new Message();
			message.userId = cursor.getString(userIdColumn);
			message.talkId = cursor.getString(itemColumn);

			message.msgId = cursor.getLong(idColumn);
			message.fromUserId = cursor.getString(from);
			message.content = cursor.getString(content);
			message.updateTime = cursor.getLong(updateTime);
			message.sysMsgType = cursor.getInt(sysMsgType);

			// Any stored value other than 1, including 0, reads as not new.
			message.isNew = cursor.getLong(isNew) == 1;
		}
		if (cursor != null) {
			cursor.close();
		}
		return message;
	}
	protected static Vector queryMessages(final Context context, final String userId, final String item) {
		final StringBuilder selection = buildTalkSelection(userId, item);
		String selectionStr = null;
		if (selection != null && !TextUtils.isEmpty(selection)) {
			selectionStr = selection.toString();
		}
		// No sort order is given, so rows come back in whatever order SQLite yields.
		final Cursor cursor = WebimProvider.getInstance().query(messagesUri, null, selectionStr, null, null);
		// Stays null rather than empty when no row matches or the query failed, so callers must
		// check for null.
		Vector messages = null;
		if (cursor != null && cursor.getCount() > 0) {
			final int itemColumn = cursor.getColumnIndex("talkId");
			final int userIdColumn = cursor.getColumnIndex("userId");
			final int idColumn = cursor.getColumnIndex("msgId");
			final int from = cursor.getColumnIndex("fromUserId");
			final int content = cursor.getColumnIndex("content");
			final int updateTime = cursor.getColumnIndex("updateTime");
			final int sysMsgType = cursor.getColumnIndex("sysMsgType");
			final int isNew = cursor.getColumnIndex("isNew");

			messages = new Vector();
			// Each matching row becomes one Message, appended in cursor order.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Message message = new Message();
				message.userId = cursor.getString(userIdColumn);
				message.talkId = cursor.getString(itemColumn);

				message.msgId = cursor.getLong(idColumn);
				message.fromUserId = cursor.getString(from);
				message.content = cursor.getString(content);
				message.updateTime = cursor.getLong(updateTime);
				message.sysMsgType = cursor.getInt(sysMsgType);

				message.isNew = cursor.getLong(isNew) == 1;
				messages.add(message);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return messages;
	}
	/**
	 * Both ids pass through String.valueOf, so a null id becomes the text null and matches only
	 * rows that store that text. For user a'b and talk t1 the clause is userId = 'a''b' AND talkId
	 * = 't1'.
	 */
	protected static StringBuilder buildTalkSelection(final String userId, final String talkId) {
		final StringBuilder selection = new StringBuilder();
		// values are quoted and escaped for SQL
		selection.append("userId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(userId))).append(" AND ")
				 .append("talkId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(talkId)));
		return selection;
	}
}
