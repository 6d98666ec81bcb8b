/*
 * On a content change, adds the bottom spacer to the post screen, but only once comment info has
 * been loaded and the footer credit layout is visible.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.ContentChangeListener;

final class CommentPanelListener implements ContentChangeListener {
    final PostContentActivity activity;

    CommentPanelListener(PostContentActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onContentChanged() {
        if (activity.commentInfo == null)
            return;
        if (activity.footerCreditLayout.getVisibility() == View.VISIBLE)
            activity.addBottomSpacer();
    }
}
