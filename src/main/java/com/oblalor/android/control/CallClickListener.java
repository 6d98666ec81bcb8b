package com.oblalor.android.control;

import android.view.View;

/**
 * Call button of the detail page: calls the poster (a chooser when there are several numbers).
 */
final class CallClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    CallClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.callPhone(activity.post);
    }
}
