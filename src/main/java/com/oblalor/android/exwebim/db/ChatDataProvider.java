/*
 * Routes row operations on the two chat tables, talkDetailTable and msgsTable, by matching content
 * URIs against a UriMatcher. A single lazily created instance owns the WebimDbHelper and a
 * DataSetObservable. Queries, updates and deletes dispatch on the matched code; the /# forms first
 * add an _id filter through appendIdCondition, then fall through to the whole-table case.
 * insertRow is an upsert: it looks for an existing row with queryRows and rewrites it through
 * updateRows if found, otherwise it inserts. Each method catches its own errors and reports them
 * as -1 or null rather than throwing.
 */
package com.oblalor.android.exwebim.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppConstants;
import com.oblalor.android.GJApplication;

/**
 * 聊天模块数据提供维护类
 *
 */
public final class ChatDataProvider {
	
	/**
	 * instance
	 */
	private static ChatDataProvider instance;

	/**
	 * ContentProvider's authority
	 */
	private static final String authority = AppConstants.basePackage
			+ ".provider.exwebim";

	/**
	 * all Uri will base on this one.
	 */
	protected static final Uri baseUri = Uri.parse("content://" + authority);

	/**
	 * uriMatcher
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// Codes 1 and 3 address a whole table. Codes 2 and 4 match the same table with a numeric
		// row id as the last path segment, as in msgsTable/7.
		uriMatcher.addURI(authority, "talkDetailTable", 1);
		uriMatcher.addURI(authority, "talkDetailTable/#", 2);
		uriMatcher.addURI(authority, "msgsTable", 3);
		uriMatcher.addURI(authority, "msgsTable/#", 4);
	}

	/**
	 * dataset observable
	 */
	private final DataSetObservable observable = new DataSetObservable();
	/**
	 * database helper, created in constructor
	 */
	private WebimDbHelper dbHelper;

	/**
	 * Private, so instances come only from getInstance. The helper gets the application-wide
	 * context from GJApplication, not a caller's context.
	 */
	private ChatDataProvider() {
		dbHelper = new WebimDbHelper(this, GJApplication.getInstance());
	}

	/**
	 * get instance
	 * 
	 * @return
	 */
	public synchronized static ChatDataProvider getInstance() {
		// Lazy creation under the class lock means only one provider, and so one WebimDbHelper, is
		// ever built.
		if (instance == null) {
			instance = new ChatDataProvider();
		}
		return instance;
	}

	/**
	 * @param observer
	 */
	public final void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	/**
	 * @param observer
	 */
	public final void unregisterObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * send out notification.
	 */
	public final void notifyDataChanged() {
		// None of insertRow, updateRows or deleteRows calls this. Callers that want observers
		// told, such as MessageStore.updateNewCount, must call it after writing.
		observable.notifyChanged();
	}

	/**
	 * 插入数据
	 * 
	 * @param contentUri
	 * @param values
	 * @return
	 */
	public final Uri insertRow(Uri contentUri, ContentValues values) {
		// Returns contentUri with the row's _id appended when a row was inserted or an existing
		// one updated. Returns null when nothing was written, the URI is unknown or any step
		// threw.
		Uri result = null;
		int matchCode = uriMatcher.match(contentUri);
		// Every method here uses getWritableDatabase, even for reads, so they all share the one
		// database the helper keeps open.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = -1;
		Cursor c = null;
		boolean hasInserted = false;
		StringBuilder where = new StringBuilder();
		String accountId = null;
		String talkId = null;
		String msgId = null;
		try {
			switch (matchCode) {
			case 1: // talkDetailTable
				/**
				 * 插入前先查询是否存在，如果存在则更新相应数据。
				 */
				accountId = values
						.getAsString("userId");
				talkId = values
						.getAsString("talkId");
				// Without a userId nothing is looked up or inserted, so rowId stays -1 and the
				// method returns null. A null talkId goes into the filter as the text null,
				// through String.valueOf.
				if (!TextUtils.isEmpty(accountId)) {
					where.append(
							"userId")
							.append(" = ")
							.append("'")
							.append(String.valueOf(accountId).replace("'", "''"))
							.append("'")
							.append(" AND ")
							.append("talkId")
							.append(" = ")
							.append("'")
							.append(String.valueOf(talkId).replace("'", "''"))
							.append("'");
					c = this.queryRows(
							contentUri,
							new String[] {
									"_id",
									"msgNewCount" },
							where.toString(), null, null);
					// Only the first match is used. Its _id names the row to update, and its
					// msgNewCount is the base for the running unread count.
					if (c != null && c.getCount() > 0 && c.moveToFirst()) {
						int updateId = c
								.getInt(c
										.getColumnIndex("_id"));
						// 新消息数量
						int newMsgCount = values
								.getAsInteger("msgNewCount");
						// A non-negative incoming count is added to the stored one: stored 3 and
						// incoming 2 give 5. A negative count resets it to 0. values must carry
						// msgNewCount at this point, because a null Integer would throw on
						// unboxing and the catch would turn that into a null result.
						if ((newMsgCount) >= 0) {
							int oldMsgCount = c
									.getInt(c
											.getColumnIndex("msgNewCount"));
							values.put(
									"msgNewCount",
									newMsgCount + oldMsgCount);
						} else {
							values.put(
									"msgNewCount", 0);
						}
						// 有数据则更新，不更新联系人名称
						values.remove("contractName");
						values.remove("talkDetails");
						// The id-suffixed URI makes updateRows take the talkDetailTable/# branch,
						// so only this row changes.
						int updateRet = this.updateRows(
								ContentUris.withAppendedId(contentUri, updateId),
								values, null, null);
						// Both branches leave result null. The final return builds the URI from
						// rowId, so a successful update still yields a URI and a failed one yields
						// null.
						if (updateRet > 0) {
							result = null;
							hasInserted = true;
							rowId = updateId;
						} else {
							result = null;
							hasInserted = false;
							rowId = -1;
						}
					} else {
						// db.insert returns -1 on failure, which the final check treats as no
						// result.
						rowId = db.insert(
								"talkDetailTable",
								null, values);
					}
				}
				break;
			case 3: // msgsTable
				accountId = values
						.getAsString("userId");
				talkId = values
						.getAsString("talkId");
				// A message is identified by userId, talkId and msgId together. msgId is bound as
				// a parameter, so a missing msgId gives "null", which does not match and leads to
				// the insert branch.
				msgId = values
						.getAsString("msgId");
				where.append("userId")
						.append(" = ").append("'")
						.append(String.valueOf(accountId).replace("'", "''")).append("'")
						.append(" AND ")
						.append("talkId")
						.append(" = ").append("'")
						.append(String.valueOf(talkId).replace("'", "''")).append("'")
						.append(" AND ")
						.append("msgId")
						.append(" = ?");
				/**
				 * 判断某条消息是否已经存在，有则更新，无则插入.
				 */
				c = this.queryRows(
						contentUri,
						new String[] { "_id",
								"userId",
								"talkId" },
						where.toString(), new String[] { String.valueOf(msgId) }, null);
				// For messages the upsert overwrites the stored row with values as given, with no
				// counter merging.
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					int updateId = c.getInt(c
							.getColumnIndex("_id"));
					int updateret = this
							.updateRows(ContentUris.withAppendedId(
									contentUri, updateId), values,
									null, null);
					if (updateret > 0) {
						result = null;
						hasInserted = true;
						rowId = updateId;
					} else { // 更新失败返回
						result = null;
						hasInserted = false;
						rowId = -1;
					}
				} else {
					rowId = db
							.insert("msgsTable", null,
									values);
				}
				break;
			default:
				// Thrown for an unmatched URI but caught just below, so callers get null instead
				// of an exception.
				throw new IllegalArgumentException("Unknown URI: " + contentUri);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rowId = -1;
		} finally {
			// The lookup cursor is closed on every path, including when the update or insert
			// threw.
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (!hasInserted && rowId > 0) {
			result = ContentUris.withAppendedId(contentUri, rowId);
		}
		// A rowId above 0 covers both inserts and successful updates. The hasInserted step above
		// produces the same URI, so the result depends only on rowId.
		return (rowId > 0 ? ContentUris.withAppendedId(contentUri, rowId)
				: result);
	}

	/**
	 * 删除数据
	 */
	public final int deleteRows(Uri uri, String where, String[] selectionArgs) {
		// Returns the number of deleted rows, or -1 for an unknown URI or any SQLite error. A null
		// where with a whole-table URI deletes every row, as SQLiteDatabase.delete does.
		int affectedRows = -1;
		int matchCode = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			switch (matchCode) {
			// The fall-through is deliberate: the id cases narrow the caller's filter with _id and
			// then share the whole-table delete below.
			case 2: // talkDetailTable/#
				where = appendIdCondition(where, uri);
			case 1: // talkDetailTable
				affectedRows = db.delete("talkDetailTable",
						where, selectionArgs);
				break;
			case 4: // msgsTable/#
				where = appendIdCondition(where, uri);
			case 3: // msgsTable
				affectedRows = db.delete("msgsTable",
						where, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
			affectedRows = -1;
		}
		return affectedRows;
	}

	/**
	 * IdCondition. URI的ID大于0时拼接到SQL语句的Where条件后。
	 * 
	 * @param source
	 * @param uri
	 * @return
	 */
	private static String appendIdCondition(String source, Uri uri) {
		// Example: source "userId = 'a'" and a URI ending in /7 give "(userId = 'a') AND _id = 7".
		// An id of 0 or below leaves the source unchanged. An empty source and no id give "",
		// which means no filter.
		StringBuilder where = new StringBuilder();
		boolean appended = false;
		if (!TextUtils.isEmpty(source)) {
			where.append("(").append(source).append(")");
			appended = true;
		}
		try {
			// parseId reads the last path segment. The catches cover a missing or non-numeric
			// segment, which leaves only the source filter.
			Long id = ContentUris.parseId(uri);
			if (id != null && id > 0) {
				if (appended) {
					where.append(" AND ");
				}
				where.append("_id");
				where.append(" = ");
				where.append(id);
			}
		} catch (UnsupportedOperationException e) {
			// do nothing. caused by no id defined.
		} catch (NumberFormatException e) {
			// do nothing. 检查URI的定义的转换是否正确
		}
		return where.toString();
	}

	/**
	 * 更新数据
	 */
	public final int updateRows(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		// Dispatches the same way as deleteRows. Returns the number of rows changed, or -1 on an
		// unknown URI or error; a null where updates the whole table.
		int affectedRows = -1;
		int matchCode = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			switch (matchCode) {
			case 2: // talkDetailTable/#
				where = appendIdCondition(where, uri);
			case 1: // talkDetailTable
				affectedRows = db.update("talkDetailTable",
						values, where, selectionArgs);
				break;
			case 4: // msgsTable/#
				where = appendIdCondition(where, uri);
			case 3: // msgsTable
				affectedRows = db.update("msgsTable",
						values, where, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
			affectedRows = -1;
		}
		return affectedRows;
	}

	/**
	 * 查询数据
	 * 
	 * @param uri
	 * @param projection
	 * @param where
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	public final Cursor queryRows(Uri uri, String[] projection, String where,
			String[] selectionArgs, String sortOrder) {
		// The caller owns the returned cursor and must close it. It is null for an unknown URI or
		// a failed query.
		Cursor retCursor = null;
		int matchCode = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		try {
			switch (matchCode) {
			case 2: // talkDetailTable/#
				where = appendIdCondition(where, uri);
			case 1: // talkDetailTable
				qBuilder.setTables("talkDetailTable");
				retCursor = qBuilder.query(db, projection, where, selectionArgs, null,
						null, sortOrder);
				break;
			case 4: // msgsTable/#
				where = appendIdCondition(where, uri);
			case 3: // msgsTable
				qBuilder.setTables("msgsTable");
				retCursor = qBuilder.query(db, projection, where, selectionArgs, null,
						null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCursor = null;
		}
		return retCursor;
	}

	/* 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected final void finalize() throws Throwable {
		// While the static instance field holds the singleton it is not collected, so this close
		// does not run during normal use.
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		super.finalize();
	}

}
