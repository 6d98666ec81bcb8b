/*
 * Forwards a tap on the detail page's favorite button to the activity's onFavoriteClick; the
 * tapped view is not used.
 */
package com.oblalor.android.control;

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
    public final void onClick(View v) {
        activity.onFavoriteClick();
    }
}
