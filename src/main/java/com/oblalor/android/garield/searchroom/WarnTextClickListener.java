package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * The publishing tip goes away when tapped, for the rest of the run.
 */
final class WarnTextClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    WarnTextClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.hidePublishTip = true;
        v.setVisibility(View.GONE);
    }
}
