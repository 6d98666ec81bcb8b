package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * "取消" leaves the request form.
 */
final class CancelClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    CancelClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
