/*
 * The SMS delete button handler calls sendDeleteSms when isSimReady holds; otherwise it shows a
 * toast that the SIM card is unavailable and sends nothing.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * 短信删除：SIM卡可用时发送删除短信，否则提示。
 */
final class DeleteOneClickListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    DeleteOneClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (MemberCenterPostContentActivity.isSimReady(this.activity)) {
            MemberCenterPostContentActivity.sendDeleteSms(this.activity);
        } else {
            this.activity.showToast("SIM卡不可用，无法发送短信删除");
        }
    }
}
