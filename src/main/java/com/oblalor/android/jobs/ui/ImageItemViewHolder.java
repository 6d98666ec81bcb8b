package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and name views of one grid cell for reuse.
 */
final class ImageItemViewHolder {
    ImageView imageView;
    TextView textView;
    final ImageItemAdapter owner;

    ImageItemViewHolder(ImageItemAdapter owner) {
        this.owner = owner;
    }
}
