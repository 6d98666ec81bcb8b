package com.oblalor.android.control;

import android.view.View;

/**
 * Bottom button of the detail page: texts the poster.
 */
final class BottomClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    BottomClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.smsSeller();
    }
}
