/*
 * Opens a house's detail screen from its puid. openPost is also used by the detail button.
 */
package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A house opens its detail.
 */
final class HouseItemClickListener implements View.OnClickListener {
    final ResponseActivity21 activity;
    final String puid;

    HouseItemClickListener(ResponseActivity21 activity, String puid) {
        this.activity = activity;
        this.puid = puid;
    }

    @Override
    public final void onClick(View v) {
        openPost(activity, puid);
    }

    /**
     * Builds an explicit intent carrying the puid and an extra_from value of 22, then starts it
     * from the given activity.
     */
    static void openPost(Activity activity, String puid) {
        Intent intent = new Intent();
        // The target is named as a string, so a wrong class name fails only when startActivity
        // runs, not at compile time.
        intent.setClassName(activity, "com.oblalor.android.control.PostDetailActivity");
        intent.putExtra("puid", puid);
        intent.putExtra("extra_from", 22);
        activity.startActivity(intent);
    }
}
