/*
 * Caches a row's TextView so that FilterListAdapter skips findViewById when it reuses views.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class ViewHolder {
    TextView text;

    ViewHolder() {
    }
}
