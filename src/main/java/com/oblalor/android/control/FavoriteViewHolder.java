package com.oblalor.android.control;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one favorite row.
 */
final class FavoriteViewHolder {
    ImageView checkIcon;
    TextView titleText;
    TextView categoryText;
    TextView detailText;
    TextView timeText;
}
