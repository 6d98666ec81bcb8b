/*
 * Hands the shown postItem straight to sendRefresh with no analytics event, unlike the two
 * listeners that go through punchOrRefresh.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * 经纪人管理帖（fromResume）的刷新：发送 RefreshPost 请求。
 */
final class RefreshAfterResumeListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    RefreshAfterResumeListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendRefresh(this.activity.postItem);
    }
}
