/*
 * On the retry prompt, releasing Back dismisses the dialog and consumes the key. Any other key,
 * and the Back key-down, returns false so the dialog handles it by default.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 重试的提示上按返回：关掉提示 */
final class RecruitConfirmKeyListener implements DialogInterface.OnKeyListener {
    final PubRecruitTemplateActivity activity;

    RecruitConfirmKeyListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
