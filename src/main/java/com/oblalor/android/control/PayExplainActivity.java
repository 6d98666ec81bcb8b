/*
 * Shows the paid-promotion explanation page, whose submit button is handled by
 * PayExplainButtonListener. showCallDialog asks for confirmation with a CallPhoneListener
 * attached, and callPhone starts a call only for a number that isValidPhoneNumber accepts.
 */
package com.oblalor.android.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * 付费推广说明页，可拨打客服电话咨询
 */
public class PayExplainActivity extends GJLifeActivity {

	/** 固话（区号-号码）或手机号 */
	public static boolean isValidPhoneNumber(String number) {
		// Whole-string matches: a landline is 0, two or three digits, an optional hyphen, then
		// seven or eight digits; a mobile is 1 plus ten digits, optionally after 86 or +86. Null
		// is rejected.
		return number != null && (number.matches("0\\d{2,3}-?\\d{7,8}") || number.matches("(\\+?86)?1\\d{10}"));
	}

	static void showCallDialog(PayExplainActivity activity) {
		activity.showConfirmDialog("拨打客服电话", "010-12345678", new CallPhoneListener(activity), null);
		activity.setDialogRightButtonText("拨打");
	}

	static void callPhone(PayExplainActivity activity, String number) {
		// An invalid number only gets a toast and no intent is sent.
		if (!isValidPhoneNumber(number)) {
			activity.toast(activity.getString(R.string.invalid_phone_number));
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
		} catch (ActivityNotFoundException e) {
			activity.toast("抱歉，您的设备不支持拨打电话");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected stop, onCreate returns before any layout or listener is set.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_pay_explain);
		((TextView) findViewById(R.id.center_text)).setText("付费说明");
		findViewById(R.id.submit_btn).setOnClickListener(new PayExplainButtonListener(this));
	}
}
