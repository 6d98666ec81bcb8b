/*
 * Each tap flips listExpandLayout between VISIBLE and GONE; a layout that is INVISIBLE counts as
 * hidden and becomes VISIBLE.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * 帖子详情区的点击：展开或收起底部的操作按钮区。
 */
final class PostContentClickListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    PostContentClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View layout = this.activity.listExpandLayout;
        layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
