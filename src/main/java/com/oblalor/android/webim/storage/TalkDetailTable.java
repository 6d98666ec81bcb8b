/*
 * Stores one row per user and talk pair. Each row holds the serialized Talk as a BLOB, next to
 * msgNewCount and contractName columns that can change without rewriting the blob. Readers
 * deserialize the blob through Analytics and then overwrite the Talk's count and name with the
 * column values, so those columns decide both fields. talkValues, newCountValues and
 * contractNameValues build the ContentValues that TalkStore passes to WebimProvider for inserts
 * and updates. buildSelection supplies the matching WHERE clause.
 */
package com.oblalor.android.webim.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.webim.model.Talk;

import java.util.Vector;

public final class TalkDetailTable {
	/**
	 * Talks table
	 * PK,userId,fromUserId,talkId,msgNewCount,contractName,talkDetails
	 */
	protected static final Uri contentUri = Uri.withAppendedPath(WebimProvider.contentUri, "talkDetailTable");
	/** Creates the talks table; the talk itself is stored serialized as a BLOB. */
	public static boolean createTable(final SQLiteDatabase db, final String table) {
		boolean success = false;
		final StringBuilder q = new StringBuilder();
		q.append("CREATE TABLE IF NOT EXISTS").append(" ")
		 .append(table).append(" (")
		 .append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY").append(", ")
		 .append("userId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("fromUserId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("talkId").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("msgNewCount").append(" ").append("INTEGER").append(" ").append("NOT NULL").append(", ")
		 .append("contractName").append(" ").append("TEXT").append(" ").append("NOT NULL").append(", ")
		 .append("talkDetails").append(" ").append("BLOB").append(" ").append("NOT NULL")
		 .append(" );");
		// As with the messages table, a failed statement is reported only as false.
		try {
			db.execSQL(q.toString());
			success = true;
		} catch (final SQLException e) {
		}
		return success;
	}
	/**
	 * Returns the stored Talk, or null for empty ids, no matching row or an empty blob. It reads
	 * through the Context's content resolver, and the msgNewCount and contractName columns
	 * override the serialized copy.
	 */
	public static Talk queryTalk(final Context context, final String userId, final String item) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(item)) {
			return null;
		}
		Talk talk = null;
		final StringBuilder selection = buildSelection(userId, item);
		final Cursor cursor = context.getContentResolver().query(contentUri, null, selection.toString(), null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Only the first matching row is used if the pair is stored more than once.
				cursor.moveToFirst();
				int talkDetailsColumn = cursor.getColumnIndex("talkDetails");
				talk = deserialize(cursor.getBlob(talkDetailsColumn));
				if (talk != null) {
					talk.msgNewCount = cursor.getInt(cursor.getColumnIndex("msgNewCount"));
					talk.contractName = cursor.getString(cursor.getColumnIndex("contractName"));
				}
			}
			cursor.close();
		}
		return talk;
	}
	/**
	 * Builds the same clause as MsgTable.buildTalkSelection: both ids are escaped and quoted, and
	 * a null id becomes the text null. For user u1 and talk t9 it yields userId = 'u1' AND talkId
	 * = 't9'.
	 */
	public static StringBuilder buildSelection(final String userId, final String talkId) {
		final StringBuilder selection = new StringBuilder();
		// values are quoted and escaped for SQL
		selection.append("userId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(userId))).append(" AND ")
				 .append("talkId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(talkId)));
		return selection;
	}
	/**
	 * Returns null without calling Analytics for a null or zero-length blob. Otherwise it casts
	 * the result of Analytics.deserialize to Talk.
	 */
	private static Talk deserialize(final byte[] blob) {
		Talk obj = null;
		if (blob != null && blob.length > 0) {
			obj = (Talk) Analytics.deserialize(blob);
		}
		return obj;
	}

	/**
	 * Lists every talk of one user. The Context is not used, and a null userId becomes the text
	 * null.
	 */
	public static Vector queryTalksByUser(final Context context, final String userId) {
		final StringBuilder selection = new StringBuilder();
		selection.append("userId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
		return queryTalks(selection);
	}
	/**
	 * Returns null when no row matches or the query fails. It returns an empty Vector when rows
	 * exist but every blob deserializes to null.
	 */
	private static Vector queryTalks(final StringBuilder selection) {
		String selectionStr = null;
		if (selection != null && !TextUtils.isEmpty(selection)) {
			selectionStr = selection.toString();
		}
		final Cursor cursor = WebimProvider.getInstance().query(contentUri, null, selectionStr, null, null);
		Vector sessions = null;
		if (cursor != null && cursor.getCount() > 0) {
			final int blobTalkColumn = cursor.getColumnIndex("talkDetails");
			final int msgNewCountColumn = cursor.getColumnIndex("msgNewCount");
			final int contractNameColumn = cursor.getColumnIndex("contractName");

			sessions = new Vector();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Talk talk = deserialize(cursor.getBlob(blobTalkColumn));
				// Rows whose blob is empty or deserializes to null are skipped rather than added
				// as null entries.
				if (talk != null) {
					talk.msgNewCount = cursor.getInt(msgNewCountColumn);
					talk.contractName = cursor.getString(contractNameColumn);
					sessions.add(talk);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return sessions;
	}
	/**
	 * Never returns null. An empty userId gives empty values, and a null talk gives values holding
	 * only userId. The count and name go to their own columns as well as into the blob, so
	 * newCountValues and contractNameValues can later update them alone.
	 */
	public static ContentValues talkValues(final Context context, final String userId, final Talk talk) {
		final ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(userId)) {
			values.put("userId", userId);
			if (talk != null) {
				values.put("fromUserId", talk.getFromUserId(context));
				values.put("talkId", talk.getTalkId(context));
				values.put("msgNewCount", talk.msgNewCount);
				values.put("contractName", talk.contractName);

				values.put("talkDetails", Analytics.serialize(talk));
			}
		}
		return values;
	}
	/**
	 * Single-column values for an update that changes only the unread count; resetNewCount uses
	 * it, and the talk blob is left as stored.
	 */
	public static ContentValues newCountValues(final int count) {
		final ContentValues values = new ContentValues();
		values.put("msgNewCount", count);
		return values;
	}
	/**
	 * Single-column values for an update that changes only the name; readers then lay it over the
	 * name inside the blob.
	 */
	public static ContentValues contractNameValues(final String name) {
		final ContentValues values = new ContentValues();
		values.put("contractName", name);
		return values;
	}
}
