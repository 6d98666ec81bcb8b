/*
 * On the expired-login prompt, the confirm button starts GJLifeLoginActivity on top of this
 * activity. It does not ask for a result and does not finish the publishing activity here.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.control.GJLifeLoginActivity;

/** 登录已失效：重新登录 */
final class RecruitErrorPositiveListener implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    RecruitErrorPositiveListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, GJLifeLoginActivity.class));
    }
}
