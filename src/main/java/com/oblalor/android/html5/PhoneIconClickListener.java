/*
 * Click handler for the title-bar phone icon that opens the dialer with the number the page
 * supplied in data.
 */
package com.oblalor.android.html5;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

/**
 * 标题栏的电话图标：用网页给的号码(data.number)打开拨号界面
 */
final class PhoneIconClickListener implements View.OnClickListener {
	final Html5Activity activity;
	final JSONObject data;

	PhoneIconClickListener(Html5Activity activity, JSONObject data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		// A null data, or a missing or empty number (optString gives an empty string when absent),
		// leads to the toast instead of an empty dialer.
		String number = data != null ? data.optString("number") : null;
		if (TextUtils.isEmpty(number)) {
			activity.toast("没有留电话号码");
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
