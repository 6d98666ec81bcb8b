/*
 * A process-wide singleton that acts like a content provider for the two webim tables without
 * extending ContentProvider. A UriMatcher maps content Uris to table names, and insert, update,
 * delete and query run directly on the SQLite database from WebimDbHelper. Insert is an upsert:
 * talks are keyed on user and talk and have their unread counts merged, and messages are keyed on
 * user, talk and msgId. Each operation catches its own exceptions and reports failure as null or
 * -1. Registered observers hear of changes only when a caller invokes notifyChanged, because the
 * data methods never call it.
 */
package com.oblalor.android.webim.storage;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppConstants;
import com.oblalor.android.GJApplication;

public final class WebimProvider {

	private WebimDbHelper dbHelper;

	private final static String authority = AppConstants.basePackage + ".provider.webim";
	protected final static Uri contentUri = Uri.parse("content://" + authority);

	/**
	 * Codes: 1 is the whole talk table, 2 is one talk row by _id, 3 is the whole messages table
	 * and 4 is one message by _id. Insert accepts only 1 and 3.
	 */
	private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(authority, "talkDetailTable", 1);
		uriMatcher.addURI(authority, "talkDetailTable/#", 2);
		uriMatcher.addURI(authority, "msgsTable", 3);
		uriMatcher.addURI(authority, "msgsTable/#", 4);
	}

	private static WebimProvider instance;

	private final DataSetObservable observable;

	private WebimProvider() {
		observable = new DataSetObservable();
		// Uses the application singleton as the database Context, so callers never pass one in.
		dbHelper = new WebimDbHelper(this, GJApplication.getInstance());
	}
	public static synchronized WebimProvider getInstance() {
		if (instance == null) {
			instance = new WebimProvider();
		}
		return instance;
	}
	public final void registerObserver(final DataSetObserver observer) {
		observable.registerObserver(observer);
	}
	public final void unregisterObserver(final DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
	public final void notifyChanged() {
		observable.notifyChanged();
	}
	/**
	 * Returns a Uri ending in the row id for a new row or a merged talk. It returns null for a
	 * failure, an unknown Uri, a talk with an empty userId or an updated message.
	 */
	public final Uri insert(final Uri uri, final ContentValues values) {
		final int uriType = uriMatcher.match(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = -1;
		// set when an existing message row was updated; such an insert yields no Uri
		boolean isExist = false;
		final StringBuilder q = new StringBuilder();
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		try {
			switch (uriType) {
			case 1:
				final String fromUserId1 = values.getAsString("userId");
				final String table1 = values.getAsString("talkId");
				// A talk with an empty userId is neither inserted nor merged, so id stays -1 and
				// the result is null.
				if (!TextUtils.isEmpty(fromUserId1)) {
					q.append("userId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(fromUserId1))).append(" AND ")
					 .append("talkId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(table1)));
					cursor1 = this.query(uri, new String[] { "_id", "msgNewCount" }, q.toString(), null, null);
					if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
						id = cursor1.getInt(cursor1.getColumnIndex("_id"));
						// 判断msgNewCount
						final int newCount = values.getAsInteger("msgNewCount");
						// Non-negative counts are added to the stored one, and negative counts
						// reset it: an old count of 4 with new 2 stores 6, and with new -1 stores
						// 0. The caller's ContentValues object is changed in place.
						if (newCount >= 0) {
							final int oldCount = cursor1.getInt(cursor1.getColumnIndex("msgNewCount"));
							values.put("msgNewCount", newCount + oldCount);
						} else {
							values.put("msgNewCount", 0);
						}
						//delete
						values.remove("contractName");
						values.remove("talkDetails");
						// With the name and blob removed, the update rewrites at most userId,
						// fromUserId, talkId and msgNewCount, so the stored name and serialized
						// talk are kept.
						final int updateCount = update(ContentUris.withAppendedId(uri, id), values, null, null);// 根据id更新
						// update returns -1 on error and 0 when the row is gone, and either one
						// turns into a null result.
						if (updateCount <= 0) {
							id = -1;
						}
					} else {
						id = db.insert("talkDetailTable", null, values);
					}
				}
				break;
			case 3:
				final String fromUserId = values.getAsString("userId");
				final String table = values.getAsString("talkId");
				final String msgId = values.getAsString("msgId");
				// msgId is appended unquoted, as the numeric column expects, and a duplicate means
				// the same user, talk and msgId together.
				q.append("userId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(fromUserId))).append(" AND ")
				 .append("talkId").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(table))).append(" AND ")
				 .append("msgId").append(" = ").append(msgId);
				cursor2 = this.query(uri, new String[] { "_id", "userId", "talkId" }, q.toString(), null, null);
				if (cursor2 != null && cursor2.getCount() > 0 && cursor2.moveToFirst()) {
					isExist = true;
					id = cursor2.getInt(cursor2.getColumnIndex("_id"));
					// The existing row receives every supplied column, including isNew.
					final int updateCount = update(ContentUris.withAppendedId(uri, id), values, null, null);// 根据id更新
					if (updateCount <= 0) {
						id = -1;
					}
				} else {
					id = db.insert("msgsTable", null, values);
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (final Exception e) {
			// Any exception, including the unknown-Uri one thrown above, ends as id -1 and a null
			// result.
			id = -1;
			e.printStackTrace();
		} finally {
			// Closes whichever cursor was opened, on success and on failure alike.
			try {
				if (cursor1 != null) {
					cursor1.close();
				}
				if (cursor2 != null) {
					cursor2.close();
				}
			} catch (final Exception e2) { e2.printStackTrace(); }
		}
		// db.insert returns -1 on failure, so the id > 0 test covers both that and the initial
		// value.
		return !isExist && id > 0 ? ContentUris.withAppendedId(uri, id) : null;
	}
	/**
	 * Returns the number of rows deleted, or -1 for an unknown Uri or an error. Codes 2 and 4 add
	 * the Uri's _id to the selection.
	 */
	public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		final int uriType = uriMatcher.match(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int delCount = -1;
		try {
			switch (uriType) {
			case 1:
				delCount = db.delete("talkDetailTable", selection, null);
				break;
			case 2:
				delCount = db.delete("talkDetailTable", buildSelectionWithId(selection, uri), null);
				break;
			case 3:
				delCount = db.delete("msgsTable", selection, null);
				break;
			case 4:
				delCount = db.delete("msgsTable", buildSelectionWithId(selection, uri), null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (final Exception e) {
			delCount = -1;
			e.printStackTrace();
		}
		return delCount;
	}
	/**
	 * Uses the same Uri handling and -1 result as delete. insert relies on codes 2 and 4 here to
	 * update exactly one row by id.
	 */
	public final int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		final int uriType = uriMatcher.match(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updateCount = -1;
		try {
			switch (uriType) {
			case 1:
				updateCount = db.update("talkDetailTable", values, selection, null);
				break;
			case 2:
				updateCount = db.update("talkDetailTable", values, buildSelectionWithId(selection, uri), null);
				break;
			case 3:
				updateCount = db.update("msgsTable", values, selection, null);
				break;
			case 4:
				updateCount = db.update("msgsTable", values, buildSelectionWithId(selection, uri), null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (final Exception e) {
			updateCount = -1;
			e.printStackTrace();
		}
		return updateCount;
	}
	/**
	 * Opens the writable database even for reads. It returns null for an unknown Uri or an error,
	 * and the caller owns and must close any non-null cursor.
	 */
	public final Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		final int uriType = uriMatcher.match(uri);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		try {
			switch (uriType) {
			case 1:
				builder.setTables("talkDetailTable");
				cursor = builder.query(db, projection, selection, null, null, null, sortOrder);
				break;
			case 2:
				builder.setTables("talkDetailTable");
				cursor = builder.query(db, projection, buildSelectionWithId(selection, uri) , null, null, null, sortOrder);
				break;
			case 3:
				builder.setTables("msgsTable");
				cursor = builder.query(db, projection, selection, null, null, null, sortOrder);
				break;
			case 4:
				builder.setTables("msgsTable");
				cursor = builder.query(db, projection, buildSelectionWithId(selection, uri), null, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (final Exception e) {
			cursor = null;
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Appends "_id = n" to the caller's bracketed selection, joined with AND when both are
	 * present. A Uri with no trailing number, or with id 0, adds nothing. For example,
	 * "msgsTable/0" with no selection yields an empty string, which selects every row.
	 */
	private static String buildSelectionWithId(final String selection, final Uri uri) {
		final StringBuilder q = new StringBuilder();
		boolean flag = false;
		if (!TextUtils.isEmpty(selection)) {
			q.append("(").append(selection).append(")");
			flag = true;
		}
		try {
			// parseId throws NumberFormatException when the last path segment is not a number, and
			// UnsupportedOperationException for an opaque Uri. Either way only the caller's
			// selection is kept.
			final Long id = ContentUris.parseId(uri);
			if (id != null && id > 0) {
				if (flag) {
					q.append(" AND ");
				}
				q.append("_id").append(" = ").append(id);
			}
		} catch (final UnsupportedOperationException e) {
		} catch (final NumberFormatException e) {
		}
		return q.toString();
	}
	/**
	 * Closes the database helper if this instance is ever garbage collected, and clears the field
	 * so it is closed only once.
	 */
	@Override
	protected final void finalize() throws Throwable {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		super.finalize();
	}
}
