/*
 * Click handler that forwards any click to the post content activity's openCommentDetail, ignoring
 * which view was clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostButtonClickListener implements View.OnClickListener {
    final PostContentActivity activity;

    PostButtonClickListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openCommentDetail();
    }
}
