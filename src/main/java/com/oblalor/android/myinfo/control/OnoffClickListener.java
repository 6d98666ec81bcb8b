/*
 * Sends the opposite of the activity's resumeStatus through submit: 1 gives 2, while 2 or any
 * other value gives 1.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * 开启/关闭按钮：上架(1)的帖子提交下架(2)，其余提交上架(1)；按钮在结果回来前不可再点。
 */
final class OnoffClickListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    OnoffClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onoffButton.setClickable(false);
        this.activity.submit(this.activity.resumeStatus == 1 ? 2 : 1);
    }
}
