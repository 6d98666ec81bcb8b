/*
 * Holds a waterfall cell's image and its left and right text views.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * For waterfall view
 * 
 */
final class WaterfallViewHolder {

    ImageView imageView;

    TextView leftView;

    TextView rightView;
}
