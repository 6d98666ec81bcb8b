/*
 * Caches a row's TextView so reused rows skip the findViewById lookup.
 */
package com.oblalor.android.webim;

import android.widget.TextView;

final class QuickTextViewHolder {
    final QuickTextAdapter adapter;

    TextView textView;

    QuickTextViewHolder(final QuickTextAdapter adapter) {
        this.adapter = adapter;
    }
}
