/*
 * View holder that JobsCollectAdapter.getView stores as a row's tag. Post rows fill every field
 * except textView, while message rows fill only textView.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class PostItemViewHolder {
    final JobsCollectAdapter outer;

    PostItemViewHolder(JobsCollectAdapter aAdapter) {
        outer = aAdapter;
    }

    TextView titleText;

    TextView timeText;

    TextView areaText;

    TextView wageText;

    ImageView dingImage;

    ImageView nearImage;

    ImageView zhongJieImage;

    TextView descriptionKey;

    TextView needNumText;

    TextView workYearsText;

    TextView degreeText;

    View companyNameLayout;

    TextView companyNameText;

    ImageView validateImage;

    RatingBar starRating;

    /**
     * Remove button whose tag carries the row index as a string.
     */
    LinearLayout removeLayout;

    TextView textView;
}
