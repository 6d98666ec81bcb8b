/*
 * Checks the phone number typed on the input-phone screen and returns it to the caller. An empty
 * or invalid number shows a toast and keeps the screen open. A valid one hides the keyboard, logs
 * an event, and finishes with RESULT_OK and the number under the phone extra.
 */
package com.oblalor.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.StringUtils;

final class PhoneConfirmClickListener implements View.OnClickListener {
    final InputPhoneActivity activity;

    PhoneConfirmClickListener(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String phone = this.activity.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            this.activity.toast("手机号码不能为空");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            this.activity.toast("手机号码不正确");
        } else {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.phoneInput.getApplicationWindowToken(), 0);
            Analytics.trackEvent("deal_bn_confirm");
            // The screen's own launching intent is reused as the result, so any extras it arrived
            // with go back with the phone. A new Intent is made only when there is none.
            Intent intent = this.activity.getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("phone", phone);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
