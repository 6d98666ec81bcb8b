package com.oblalor.android.control;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate" button of the rating prompt: opens the app's page in the market app, if there is one.
 */
final class RatingPromptListener implements DialogInterface.OnClickListener {
    final PostTitleListActivity activity;

    RatingPromptListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.toast("没有可用的应用市场");
        }
    }
}
