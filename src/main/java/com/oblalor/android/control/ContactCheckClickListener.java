package com.oblalor.android.control;

import android.view.View;

/**
 * Call button of the detail page while the poster's phone is not shown yet: checks the login and
 * the bound phone (checkBindPhone), which shows the phone or asks to log in or to bind one.
 */
final class ContactCheckClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    ContactCheckClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.checkBindPhone(2039);
    }
}
