/*
 * The delete button handler logs the delete event under the same event id as edit, then hands
 * postItem to confirmDelete; no deletion happens here.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;
import com.oblalor.android.lib.util.Analytics;

/**
 * 删除按钮：先确认再删除当前帖子。
 */
final class DeleteClickListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    DeleteClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "删除");
        this.activity.confirmDelete(this.activity.postItem);
    }
}
