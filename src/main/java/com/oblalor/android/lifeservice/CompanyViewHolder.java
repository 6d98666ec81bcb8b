/*
 * Holds one company row's views. The adapter sets it on a row once at inflation and reads it back
 * on every reuse.
 */
package com.oblalor.android.lifeservice;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CompanyViewHolder {
	LinearLayout itemLayout;
	TextView contactText;
	TextView commentCountText;
	LinearLayout callLayout;
	LinearLayout dividerLayout;
	final CompanyListAdapter owner;

	CompanyViewHolder(CompanyListAdapter owner2) {
		this(owner2, (byte) 0);
	}

	private CompanyViewHolder(CompanyListAdapter owner2, byte b) {
		super();
		owner = owner2;
	}
}
