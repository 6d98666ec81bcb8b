/*
 * Handles a pick in a post's phone chooser: the chooser is closed, the number is taken from phones
 * by list position, and type decides between calling and texting.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.broker.R;

/**
 * 电话选择框中选中一个号码：type 0 拨打，type 1 发短信（正文同单个号码时的短信）。
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {

    final PostContentActivity activity;
    final String[] phones;
    /**
     * 0 calls; every other value sends an SMS.
     */
    final int type;
    final Dialog dialog;

    PhoneItemClickListener(PostContentActivity activity, String[] phones, int type, Dialog dialog) {
        this.activity = activity;
        this.phones = phones;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closed first, so the chooser is gone before the call or SMS screen opens.
        this.dialog.dismiss();
        String number = this.phones[position];
        if (this.type == 0) {
            this.activity.callPhone(number);
        } else {
            // The SMS body is the postContent_sms_body format filled with the post's title field.
            this.activity.sendSms(number, String.format(this.activity.getString(R.string.postContent_sms_body),
                    this.activity.postData.getField("title")));
        }
    }
}
