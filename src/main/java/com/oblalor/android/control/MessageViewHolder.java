/*
 * Holder caching the content, title, subtitle and time views of one message row.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.TextView;

final class MessageViewHolder {
	View contentView;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;
}
