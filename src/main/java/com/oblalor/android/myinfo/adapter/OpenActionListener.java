/*
 * Click handler that asks the activity to open the expanded row's post, passing along the
 * adapter's mode.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.myinfo.control.MemberCenterActivity;

final class OpenActionListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    OpenActionListener(MemberCenterAdapter memberCenterAdapter) {
        adapter = memberCenterAdapter;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time; the expanded entry must be a PostItem or the cast throws.
        PostItem item = (PostItem) adapter.mContent.get(adapter.expandedPosition);
        MemberCenterActivity activity = adapter.activity;
        activity.openPost(item, adapter.mode);
    }
}
