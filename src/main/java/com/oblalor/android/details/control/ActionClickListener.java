package com.oblalor.android.details.control;

import android.view.View;

/**
 * Bottom action bar of the detail page: talks to the poster over IM.
 */
final class ActionClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    ActionClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startChat();
    }
}
