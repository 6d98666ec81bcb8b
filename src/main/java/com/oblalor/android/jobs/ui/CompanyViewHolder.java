/*
 * Plain holder for a company section's layouts, avatar, texts and rating bar, tied to its owning
 * PostContentAdapter. It has no logic, so whoever binds the row fills and reads its fields.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class CompanyViewHolder {
    final PostContentAdapter outer;

    CompanyViewHolder(PostContentAdapter aAdapter) {
        // Delegates to the private constructor, whose byte argument is ignored.
        this(aAdapter, (byte) 0);
    }

    private CompanyViewHolder(PostContentAdapter aAdapter, byte ignored) {
        outer = aAdapter;
    }

    LinearLayout infoLayout;

    LinearLayout phoneLayout;

    LinearLayout timeLayout;

    LinearLayout emailLayout;

    LinearLayout addressLayout;

    View divider;

    ImageView avatarImage;

    TextView nameText;

    TextView levelText;

    TextView tagText;

    TextView statusText;

    TextView priceText;

    RatingBar ratingBar;

}
