/*
 * Click handler that logs an analytics event for the expanded row's post and then asks the
 * activity to toggle that post's status.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

/**
 * 监听“开启关闭”按钮的点击事件。
 */
final class ToggleStatusListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    ToggleStatusListener(MemberCenterAdapter memberCenterAdapter) {
        adapter = memberCenterAdapter;
    }

    @Override
    public final void onClick(View v) {
        PostItem item = (PostItem) adapter.mContent.get(adapter.expandedPosition);
        // Status 1 logs the label for close and 2 for open; any other status logs nothing, yet the
        // toggle still runs.
        if (item.status == 1) {
            Analytics.onEvent(adapter.activity, "bn_publishlist_edit", "功能按钮的名字", "关闭");
        } else if (item.status == 2) {
            Analytics.onEvent(adapter.activity, "bn_publishlist_edit", "功能按钮的名字", "开启");
        }
        adapter.activity.togglePostStatus(item);
    }
}
