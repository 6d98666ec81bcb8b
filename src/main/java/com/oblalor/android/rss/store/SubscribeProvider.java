/*
 * Maps content URIs under one authority onto three SQLite tables, broadcastAction, subscriber and
 * post, in a plain singleton class rather than a registered ContentProvider. A collection URI
 * addresses a whole table and its numeric /# form addresses one row by _id. getInstance builds the
 * only instance on the application context, and that instance owns the SubscribeDbHelper. insert
 * upserts actions and posts: it looks for an existing row through query and, if one is found,
 * writes through update. Each write that changes rows notifies the application's ContentResolver,
 * and query registers its cursor on the request URI so that observers see those changes.
 */
package com.oblalor.android.rss.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.AppConstants;

public final class SubscribeProvider {
	/**
	 * The matcher below is built from this value when the class loads, so a later change to it
	 * does not change which URIs match.
	 */
	public static String authority = AppConstants.basePackage
			+ ".provider.life.subscribe";
	public static final Uri contentUri = Uri.parse("content://" + authority);

	/**
	 * Codes 1, 3 and 5 are whole tables and 2, 4 and 6 are their single-row forms. An unmatched
	 * URI gives NO_MATCH, which makes insert and query return null and makes update and delete
	 * return -1.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "broadcastAction", 1);
		uriMatcher.addURI(authority, "broadcastAction/#", 2);
		uriMatcher.addURI(authority, "subscriber", 3);
		uriMatcher.addURI(authority, "subscriber/#", 4);
		uriMatcher.addURI(authority, "post", 5);
		uriMatcher.addURI(authority, "post/#", 6);
	}

	private SubscribeDbHelper dbHelper;
	private Context context;

	private static SubscribeProvider instance = null;

	private SubscribeProvider(Context context) {
		this.context = context;
		// 这里可以重建dbHelper，也可以重新open一个dbHelper
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = new SubscribeDbHelper(this, this.context);
	}

	/**
	 * Creates the instance lazily on first use; being synchronized stops two concurrent first
	 * calls from building two helpers.
	 */
	public static synchronized SubscribeProvider getInstance() {
		if (instance == null) {
			instance = new SubscribeProvider(ClientApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * Returns the URI of the new or updated row, or null if nothing was written; row URIs and
	 * unmatched URIs fall through every case and also give null.
	 */
	public final Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		long id = -1;
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		StringBuilder buf = new StringBuilder();
		switch (match) {
		case 1: {// broadcastAction
			try {
				// 先检测是否存在，存在则更新
				String action = values.getAsString("action");
				if (TextUtils.isEmpty(action)) {
					break;
				}
				// sqlEscapeString quotes the text, so an action it's becomes 'it''s' in the where
				// clause and cannot end the string early.
				buf.append("action").append(" = ")
						.append(DatabaseUtils.sqlEscapeString(action));
				String where = buf.toString();
				cursor = query(uri, new String[] { BaseColumns._ID,
						"action" }, where, null, null);
				// With no existing row, addTime and accessTime both get the same current time
				// before the insert. Otherwise the first match is updated through its row URI,
				// which leaves its stored times alone unless the caller's values set them.
				if (cursor == null || cursor.getCount() <= 0) {
					long now = System.currentTimeMillis();
					values.put("addTime", now);
					values.put("accessTime", now);
					id = db.insert("broadcastAction", null, values);
				} else {
					cursor.moveToFirst();
					int index = cursor.getColumnIndex(BaseColumns._ID);
					int rowId = cursor.getInt(index);
					Uri rowUri = ContentUris.withAppendedId(uri, rowId);
					int result_id = update(rowUri, values, null, null);
					// update returns the number of changed rows, so id is set only when the row
					// really changed. update has already notified on this row URI, and the block
					// at the end of insert notifies on it again.
					if (result_id > 0)
						id = rowId;
				}
			} catch (Exception e) {
				break;
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
			break;
		case 3: {// subscriber
			try {
				// Subscribers are inserted with no duplicate check; db.insert returns -1 on
				// failure, which leaves the result null.
				if (values == null) {
					break;
				}
				long now = System.currentTimeMillis();
				values.put("addTime", now);
				values.put("accessTime", now);
				id = db.insert("subscriber", null, values);
			} catch (Exception e) {
			}
		}
			break;
		case 5: {// post
			try {
				// 先检测是否存在，存在则更新
				String ident = values.getAsString("identifier");
				if (TextUtils.isEmpty(ident)) {
					break;
				}
				buf.append("identifier").append(" = ")
						.append(DatabaseUtils.sqlEscapeString(ident));
				String where = buf.toString();
				cursor = query(uri, new String[] { BaseColumns._ID,
						"identifier" }, where, null, null);
				// Unlike the action branch, a cursor whose moveToFirst fails also counts as no
				// match and takes the insert path.
				if (cursor == null || cursor.getCount() <= 0
						|| !cursor.moveToFirst()) {
					long now = System.currentTimeMillis();
					values.put("addTime", now);
					values.put("accessTime", now);
					id = db.insert("post", null, values);
				} else {
					int index = cursor.getColumnIndex(BaseColumns._ID);
					int rowId = cursor.getInt(index);
					Uri rowUri = ContentUris.withAppendedId(uri, rowId);
					int result_id = update(rowUri, values, null, null);
					if (result_id > 0)
						id = rowId;
				}
			} catch (Exception e) {
				break;
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
			break;
		}
		// A positive id means a row was written, and its URI, such as post/42 under the authority,
		// is both notified and returned.
		if (id > 0) {
			result = ContentUris.withAppendedId(uri, id);
			context.getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	/**
	 * Returns null for an unknown URI or any failure, so callers must check for it.
	 */
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		int match = uriMatcher.match(uri);
		// Reads also use a writable handle, so the first call may create or upgrade the database
		// through SubscribeDbHelper.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (match) {
		case 1: {
			try {
				qb.setTables("broadcastAction");
			} catch (Exception e) {
				return null;
			}
		}
			break;
		case 2: {
			try {
				qb.setTables("broadcastAction");
				// For row URIs the id is joined to the caller's selection; see buildSelection.
				selection = buildSelection(uri, selection);
			} catch (Exception e) {
				return null;
			}
		}
			break;
		case 3: {
			try {
				qb.setTables("subscriber");
			} catch (Exception e) {
				return null;
			}
		}
			break;
		case 4: {
			try {
				qb.setTables("subscriber");
				selection = buildSelection(uri, selection);
			} catch (Exception e) {
				return null;
			}
		}
			break;
		case 5: {
			try {
				qb.setTables("post");
			} catch (Exception e) {
				return null;
			}
		}
			break;
		case 6: {
			try {
				qb.setTables("post");
				selection = buildSelection(uri, selection);
			} catch (Exception e) {
				return null;
			}
		}
			break;
		default:
			return null;
		}
		try {
			cursor = qb.query(db, projection, selection, selectionArgs, null, null,
					sortOrder);
		} catch (Exception e) {
			return null;
		}
		try {
			// Registering the cursor on the request URI lets it observe later notifyChange calls
			// on that URI or on rows beneath it.
			cursor.setNotificationUri(context.getContentResolver(), uri);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Returns the number of rows changed, or -1 for an unmatched URI or a failed update; observers
	 * on the given URI are notified only when that count is positive.
	 */
	public final int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = -1;// 返回值为更新的行数，以为是多行更新
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (match) {
		case 1: {
			try {
				result = db.update("broadcastAction", values, selection,
						selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 2: {
			try {
				selection = buildSelection(uri, selection);
				result = db.update("broadcastAction", values, selection,
						selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 3: {
			try {
				// Collection URIs pass the selection unchanged, so a null selection updates every
				// row in the table.
				result = db.update("subscriber", values,
						selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 4: {
			try {
				selection = buildSelection(uri, selection);
				result = db.update("subscriber", values,
						selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 5: {
			try {
				result = db
						.update("post", values, selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 6: {
			try {
				selection = buildSelection(uri, selection);
				result = db
						.update("post", values, selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		}
		if (result > 0) {
			context.getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	/**
	 * Same return and notification rules as update.
	 */
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = -1;// 返回值为删除的行数，以为是多行删除
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (match) {
		case 1: {
			try {
				result = db.delete("broadcastAction", selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 2: {
			try {
				selection = buildSelection(uri, selection);
				result = db.delete("broadcastAction", selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 3: {
			try {
				// On collection URIs a null selection deletes every row in the table.
				result = db.delete("subscriber", selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 4: {
			try {
				selection = buildSelection(uri, selection);
				result = db.delete("subscriber", selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 5: {
			try {
				result = db.delete("post", selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		case 6: {
			try {
				selection = buildSelection(uri, selection);
				result = db.delete("post", selection, selectionArgs);
			} catch (Exception e) {
			}
		}
			break;
		}
		if (result > 0) {
			context.getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	/**
	 * Joins the caller's bracketed selection and the URI's id with AND. For example, "state = 1" with
	 * post/7 gives "(state = 1) AND _id = 7". An id of 0 adds no clause, so an empty selection yields "",
	 * which matches every row.
	 */
	private static String buildSelection(Uri uri, String selection) {
		boolean hasSelection = false;
		StringBuilder buf = new StringBuilder();
		if (!TextUtils.isEmpty(selection)) {
			buf.append("(").append(selection).append(")");
			hasSelection = true;
		}
		// Row URIs reach this point only after their last segment has matched #, so parseId reads
		// that number.
		Long id = ContentUris.parseId(uri);
		if(id != null && id > 0){
			if (hasSelection) {
				buf.append(" AND ");
			}
			buf.append(BaseColumns._ID).append(" = ").append(id);
		}
		return buf.toString();
	}

	/**
	 * Runs only if the instance becomes unreachable, and then closes the helper's database.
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
