/*
 * On the expired-login prompt, releasing Back dismisses the dialog and finishes the activity,
 * leaving publishing. Other keys return false for default handling.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 登录已失效的提示上按返回：离开发布 */
final class RecruitErrorKeyListener implements DialogInterface.OnKeyListener {
    final PubRecruitTemplateActivity activity;

    RecruitErrorKeyListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
