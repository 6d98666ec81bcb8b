/*
 * Holds the four views of one suggestion row; onCreateItemView fills them and onBindItemView reads
 * them back.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class SuggestionViewHolder {
    ImageView leftIcon;
    TextView wordText;
    TextView countText;
    ImageView rightIcon;

    SuggestionViewHolder() {
        this((byte) 0);
    }

    private SuggestionViewHolder(byte marker) {
    }
}
