/*
 * Places a phone call to the number typed in the chat room's telephone field, after logging an
 * analytics event tagged with the current user id.
 */
package com.oblalor.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.util.ToastUtils;

import java.util.HashMap;

final class CallClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    CallClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String userId = WebimHelper.getUserId(this.activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        Analytics.trackEventWithParams(GJApplication.getInstance(), "chat_bn_number", params);
        String sendNumber = this.activity.telephoneText.getText().toString();
        // Whitespace-only input counts as empty and shows a long toast instead of dialling.
        // Otherwise the untrimmed text goes into a tel: URI and ACTION_CALL is started, which
        // dials at once and needs the CALL_PHONE permission.
        if (sendNumber.trim().length() > 0) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + sendNumber));
            this.activity.startActivity(intent);
        } else {
            ToastUtils.showLong("电话号码为空");
        }
    }
}
