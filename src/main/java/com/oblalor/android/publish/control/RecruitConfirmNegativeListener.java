/*
 * Declines a retry after a create-company request got no reply. It only dismisses the dialog,
 * leaving the activity and its form as they are.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/** 创建公司没有回复：不重试，留在表单 */
final class RecruitConfirmNegativeListener implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    RecruitConfirmNegativeListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
