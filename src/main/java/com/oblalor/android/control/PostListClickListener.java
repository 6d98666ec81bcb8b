/*
 * Item click handler for a list view that passes only the clicked position to the list activity's
 * onItemClick, ignoring the view and row id.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PostListClickListener implements AdapterView.OnItemClickListener {
    final PostListBaseActivity activity;
    PostListClickListener(PostListBaseActivity activity1) {
        activity = activity1;
    }
    
    public final void onItemClick(AdapterView view, View view1, int i, long l) {
        activity.onItemClick(i);
    }
}
