package com.oblalor.android.control;

import android.widget.TextView;

/**
 * Row views of a suggestion list.
 */
final class ViewHolder {
    TextView textView;

    ViewHolder(byte unused) {
    }
}
