/*
 * Finds a phone number for confirming a deal when the dialog button is pressed. A bound phone
 * confirms with no number, and a stored login number confirms with that number. Otherwise the
 * input-phone screen is opened for a result.
 */
package com.oblalor.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.lib.login.LoginManager;

final class PhoneDialogClickListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    PhoneDialogClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        String phoneNumber = null;
        if (this.activity.phoneBound) {
            IMChatRoomActivity.confirmDeal(this.activity, null);
            return;
        }
        String num = LoginManager.getHasPhone(this.activity);
        // An empty value or the string 0 counts as no stored number.
        if (!TextUtils.isEmpty(num) && !num.equals("0")) {
            phoneNumber = num;
        }
        if (phoneNumber != null) {
            IMChatRoomActivity.confirmDeal(this.activity, phoneNumber);
            return;
        }
        Intent intent = new Intent(this.activity, InputPhoneActivity.class);
        // The entered number comes back under request code 1.
        this.activity.startActivityForResult(intent, 1);
    }
}
