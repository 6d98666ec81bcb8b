/*
 * Serves both row kinds. Generic rows fill textViews, whose six slots are allocated here, and the
 * thumbnail, alternative, indicator and title icon views. Jobs rows fill titleView through
 * starBar. The other kind's fields stay null.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * For list view
 *
 */
final class PostListViewHolder {
    final PostListAdapter owner;

    ImageView thumbView;

    TextView[] textViews;

    ImageView alternativeView;

    ImageView indicatorView;

    ImageView titleIconView;

    TextView titleView;

    ImageView agentView;

    ImageView pinnedView;

    TextView timeView;

    ImageView nearView;

    TextView areaView;

    TextView wageView;

    TextView needNumView;

    TextView workYearsView;

    TextView degreeView;

    TextView descriptionView;

    ImageView validatedView;

    TextView companyView;

    RatingBar starBar;

    PostListViewHolder(PostListAdapter owner) {
        this.owner = owner;
        textViews = new TextView[6];
    }

}
