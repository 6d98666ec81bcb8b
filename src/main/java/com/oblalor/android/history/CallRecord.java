/*
 * Stores one post's call entry, with a call count and last call time, as a serialized file named
 * by post id under the app's call_history directory. saveRecord either loads the existing file and
 * bumps its count and time or creates a new record, then writes it back. loadRecord and
 * deleteRecord address the same file by id, and compareTo orders records by time.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class CallRecord implements Serializable, Comparable {
	public int count;
	public long time;
	public PostData2 record;

	private static final long serialVersionUID = -677363957330627644L;

	// Newest calls sort first
	@Override
	public final int compareTo(Object o) {
		// A null argument compares equal. For example, times 2000 and 1000 give -1, so the later
		// call comes first.
		CallRecord other = (CallRecord) o;
		int result = 0;
		if (other == null) {
			return result;
		}
		if (time > other.time) {
			return -1;
		}
		if (time < other.time) {
			return 1;
		}
		return result;
	}

	public CallRecord() {
		count = 0;
		time = 0;
	}

	private CallRecord(int count, long time, PostData2 record) {
		this.count = 1;
		this.time = time;
		this.record = record;
	}

	@Override
	public final String toString() {
		int newCount = count;
		// Time is cut to whole seconds, so 1234567 becomes 1234000. It is shown in the fixed GMT+8
		// zone, not the device zone.
		long newTime = time / 1000L * 1000L;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(newTime);
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		format.setTimeZone(calendar.getTimeZone());
		return "number = " + newCount
				+ "callTime = " + format.format(calendar.getTime())
				+ "id = " + record.getId();
	}

	public static CallRecord loadRecord(String id) {
		// Mode 0 is Context.MODE_PRIVATE, and the file name is the post id itself.
		String callHistoryDir = GJApplication.getInstance().getDir("call_history", 0).getAbsolutePath();
		return (CallRecord) Analytics.readObject(new File(callHistoryDir
				+ File.separator
				+ id).getAbsolutePath());
	}

	public static void saveRecord(Context context, PostData2 postData2) {
		if (postData2 != null) {
			String recordId = postData2.getId();
			boolean exist = false;
			// A file counts as found if its name ends with the post id. loadRecord then reads the
			// exact id name, and a null result falls back to a fresh record.
			for (String file : context.getDir("call_history", 0).list()) {
				if (file.endsWith(recordId)) {
					exist = true;
					break;
				}
			}
			CallRecord callRecord = null;
			if (exist) {
				callRecord = loadRecord(recordId);
				if (callRecord != null) {
					// An existing record keeps its stored post data; only its time and count
					// change.
					callRecord.time = System.currentTimeMillis();
					callRecord.count++;
				} else {
					callRecord = new CallRecord(1, System.currentTimeMillis(), postData2);
				}
			} else {
				callRecord = new CallRecord(1, System.currentTimeMillis(), postData2);
			}

			if (postData2 != null) {
				String path = context.getDir("call_history", 0).getAbsolutePath();
				Analytics.writeObject(callRecord, new File(path + File.separator + postData2.getId()).getAbsolutePath());
			}
		}
	}

	public static void deleteRecord(Context context, String recordId) {
		String callHistoryDir = context.getDir("call_history", 0).getAbsolutePath();
		try {
			// A missing file is skipped, and any error is logged instead of thrown.
			File record = new File(callHistoryDir + File.separator + recordId);
			if (record.exists()) {
				record.delete();
			}
		} catch (Exception e) {
			Logger.log("delOneHistory", e.toString());
		}
	}
}
