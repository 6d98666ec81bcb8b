package com.oblalor.android.control;

import android.view.View;
import android.widget.TextView;

/**
 * A phone number shown on the detail page: dials the number the tapped view shows.
 */
final class HeaderPhoneClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    HeaderPhoneClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialPhone(((TextView) v).getText().toString().replaceAll(" ", ""));
    }
}
