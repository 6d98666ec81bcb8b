/*
 * Receives the FilterItem the user chose in a picker.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.FilterItem;

public abstract interface OnItemPickedListener {
    public abstract void onItemPicked(com.oblalor.android.lib.ui.FilterItem item);
}
