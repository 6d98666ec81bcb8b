/*
 * Receives the BaseItem the user picks in TagPickerDialog.
 */
package com.oblalor.android.ui;

import com.oblalor.android.secondhand.model.BaseItem;

public interface TagSelectCallback {
    void onTagSelected(BaseItem item);
}
