/*
 * Holds only view references with no logic of its own; owner ties each holder to the
 * CategoryAdapter passed at construction, and nothing in this class fills or reads the other
 * fields.
 */
package com.oblalor.android.jobs.ui;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one all-categories row for reuse.
 */
final class CategoryViewHolder {
    LinearLayout titleLayout;
    TextView titleLetter;
    TextView contentText;
    TextView firstLetter;
    TextView contentText2;
    ImageView arrowImage;
    ImageView lineImage;
    LinearLayout scrollLayout;
    GridView gridView;
    final CategoryAdapter owner;

    CategoryViewHolder(CategoryAdapter owner) {
        this.owner = owner;
    }
}
