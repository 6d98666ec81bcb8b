/*
 * Opens SearchActivity from the toolbox's search bar with a plain intent that carries no extras,
 * so nothing from the toolbox is passed on.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

/**
 * Search bar of the toolbox: opens the search screen.
 */
final class SearchClickListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;

    SearchClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
