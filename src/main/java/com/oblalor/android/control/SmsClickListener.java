/*
 * Opens an SMS composer with a prepared message for UnfrozenAccountActivity. It builds a SENDTO
 * intent for an smsto: URI, fills both the sms_body and address extras, and finishes the activity
 * once the composer starts. If no app can take the intent, the exception is caught and a toast is
 * shown, and the activity stays open.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SmsClickListener implements View.OnClickListener {

    SmsClickListener(UnfrozenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse(new StringBuilder().append("smsto:").append("106900000000").toString());
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", "JS");
        intent.putExtra("address", "106900000000");
        try {
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception ex) {
            activity.toast("\u62B1\u6B49\uFF0C\u60A8\u7684\u8BBE\u5907\u4E0D\u652F\u6301\u53D1\u9001\u77ED\u4FE1");
        }
    }

    final UnfrozenAccountActivity activity;
}
