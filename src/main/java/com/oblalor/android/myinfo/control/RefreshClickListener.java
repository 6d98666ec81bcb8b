/*
 * Logs bn_publishdetail_edit with the label 刷新 before calling punchOrRefresh with the shown
 * postItem; the label stays 刷新 even when the button reads 打卡.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;
import com.oblalor.android.lib.util.Analytics;

/**
 * 刷新按钮（服务店铺帖为“打卡”）：打卡或刷新当前帖子。
 */
final class RefreshClickListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    RefreshClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "刷新");
        this.activity.punchOrRefresh(this.activity.postItem);
    }
}
