/*
 * From the no-reply prompt, retries company creation by calling submitCompanyAdd again. It does
 * not dismiss the dialog itself.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/** 创建公司没有回复：重试 */
final class RecruitConfirmPositiveListener implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    RecruitConfirmPositiveListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitCompanyAdd();
    }
}
