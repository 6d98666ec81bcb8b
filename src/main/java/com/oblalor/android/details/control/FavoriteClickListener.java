/*
 * Sends each tap on the detail page's favourite button to the activity's onFavoriteClick, which
 * does the work.
 */
package com.oblalor.android.details.control;

import android.view.View;

/**
 * Favourite button of the detail page.
 */
final class FavoriteClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    FavoriteClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFavoriteClick();
    }
}
