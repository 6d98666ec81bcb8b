/*
 * Same steps as RefreshClickListener: the bn_publishdetail_edit event with label 刷新 is logged
 * first, then the activity's current postItem goes to punchOrRefresh.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;
import com.oblalor.android.lib.util.Analytics;

/**
 * 可刷新的会员中心帖子：点击刷新。
 */
final class RefreshListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    RefreshListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "刷新");
        this.activity.punchOrRefresh(this.activity.postItem);
    }
}
