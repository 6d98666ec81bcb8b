/*
 * Click handler that asks the activity to refresh the post in the adapter's expanded row.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

final class PostActionListener implements View.OnClickListener {
    final MemberCenterAdapter adapter;

    PostActionListener(MemberCenterAdapter memberCenterAdapter) {
        adapter = memberCenterAdapter;
    }

    @Override
    public final void onClick(View v) {
        // Looked up on each click, so it follows later changes to expandedPosition.
        PostItem item = (PostItem) adapter.mContent.get(adapter.expandedPosition);
        adapter.activity.refreshPost(item);
    }
}
