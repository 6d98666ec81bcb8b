/*
 * Per-row view holder for CollectAdapter. Its constructor only records the adapter and allocates
 * an empty four-slot label array, and it leaves every view field for the adapter to fill.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FilterHolder {
    final CollectAdapter owner;
    View itemView;
    LinearLayout container;
    TextView[] labels;
    ImageView iconLeft;
    ImageView iconRight;

    FilterHolder(CollectAdapter collectAdapter) {
        this(collectAdapter, (byte) 0);
    }

    private FilterHolder(CollectAdapter collectAdapter, byte marker) {
        this.owner = collectAdapter;
        this.labels = new TextView[4];
    }
}
