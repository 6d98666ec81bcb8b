/*
 * On the expired-login prompt, the decline button finishes the activity to leave publishing. The
 * dialog is not dismissed explicitly first.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/** 登录已失效：不登录就离开发布 */
final class RecruitErrorNegativeListener implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    RecruitErrorNegativeListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
