/*
 * Holds the views of one ResumeListAdapter row so that they are found once per inflated view, plus
 * a reference to the owning adapter. Field names do not reflect widget types here: for example,
 * gridView is a TextView and arrowImage is a LinearLayout, so check the declared type before
 * assigning.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class JobItemViewHolder {
	TextView titleText;
	TextView subtitleText;
	TextView descriptionText;
	LinearLayout headerLayout;
	LinearLayout contentLayout;
	LinearLayout optionLayout;
	LinearLayout categoryLayout;
	LinearLayout detailLayout;
	TextView detailText;
	LinearLayout expandLayout;
	LinearLayout collapseLayout;
	LinearLayout editLayout;
	LinearLayout footerLayout;
	TextView footerText;
	ImageView iconImage;
	LinearLayout arrowImage;
	ImageView checkImage;
	TextView titleLayout;
	TextView titleLetter;
	TextView contentText;
	LinearLayout contentText2;
	LinearLayout firstLetter;
	LinearLayout fourthRow;
	LinearLayout lineImage;
	LinearLayout thirdRow;
	TextView headerText;
	LinearLayout scrollLayout;
	TextView gridView;
	ImageView icon1;
	LinearLayout firstRow;
	ImageView icon2;
	LinearLayout secondRow;
	ImageView icon3;
	final ResumeListAdapter owner;

	JobItemViewHolder(ResumeListAdapter owner) {
		this(owner, (byte) 0);
	}

	private JobItemViewHolder(ResumeListAdapter owner, byte unused) {
		this.owner = owner;
	}
}
