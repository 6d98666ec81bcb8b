/*
 * Item click handler with the same effect as PostListClickListener: the clicked position goes to
 * the list activity's onItemClick, and the view and id are ignored.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PostListItemClickListener implements AdapterView.OnItemClickListener {
    final PostListBaseActivity activity;

    PostListItemClickListener(PostListBaseActivity activity1) {
        activity = activity1;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onItemClick(position);
    }
}
