/*
 * Acts on a number picked from a chooser dialog: the dialog is closed, then phones[position] is
 * dialled or texted through CommentDetailActivity's static helpers. position indexes the array
 * directly, so the rows must keep the array's order.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.broker.R;

/**
 * A number picked from the list: phoneType 0 dials it, 1 sends it an SMS.
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	final CommentDetailActivity activity;
	final String[] phones;
	final int phoneType;
	final Dialog dialog;

	PhoneItemClickListener(CommentDetailActivity activity, String[] phones, int phoneType, Dialog dialog) {
		this.activity = activity;
		this.phones = phones;
		this.phoneType = phoneType;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.dismiss();
		if (phoneType == 0) {
			CommentDetailActivity.dial(activity, phones[position]);
		} else {
			// Any phoneType other than 0 comes here. The body is postContent_sms_body with "帖子"
			// filled into its format.
			CommentDetailActivity.requestSms(activity, phones[position],
					String.format(activity.getString(R.string.postContent_sms_body), "帖子"));
		}
	}
}
