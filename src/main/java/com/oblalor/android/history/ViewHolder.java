/*
 * Caches one call row's views. textViews has six slots, which getView fills as title, count,
 * price, name, phone and date.
 */
package com.oblalor.android.history;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	final CallHistoryAdapter owner;
	TextView[] textViews;
	LinearLayout removeLayout;
	ImageView removeIcon;
	ImageView onlineMark;

	ViewHolder(CallHistoryAdapter callHistoryAdapter) {
		owner = callHistoryAdapter;
		textViews = new TextView[6];
	}
}
