/*
 * Holds one grid cell's thumbnail and three text views, looked up once per inflated view.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * For grid view
 * 
 */
final class GridViewHolder {

    ImageView thumbView;

    TextView titleView;

    TextView subtitleView;

    TextView priceView;
}
