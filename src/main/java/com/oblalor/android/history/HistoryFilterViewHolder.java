/*
 * Caches the three text views of one filter row, so getView reads them from the row's tag instead
 * of looking them up again.
 */
package com.oblalor.android.history;

import android.widget.TextView;

public final class HistoryFilterViewHolder {
	final HistoryFilterAdapter owner;

	TextView keywords;
	TextView areas;
	TextView majorCategory;

	public HistoryFilterViewHolder(HistoryFilterAdapter historyFilterAdapter) {
		owner = historyFilterAdapter;
	}
}
