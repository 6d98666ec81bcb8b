package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds the views of one company row of the downloaded-resume list for reuse.
 */
final class WantedCompanyViewHolder {
    TextView companyName;
    ImageView confirmationImage;
    ImageView agencyImage;
    RatingBar star;
    TextView downloadTime;
    final WantedCompanyAdapter owner;

    WantedCompanyViewHolder(WantedCompanyAdapter owner) {
        this.owner = owner;
    }
}
