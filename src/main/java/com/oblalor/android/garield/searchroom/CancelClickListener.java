package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * "取消" drops the recorded voice note; a new one can be recorded.
 */
final class CancelClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    CancelClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PublicRequestActivity.deletePhoto(activity);
    }
}
