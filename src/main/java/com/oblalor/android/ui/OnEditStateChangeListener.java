package com.oblalor.android.ui;

/**
 * Told when the selection of an EditableListAdapter changes.
 */
public interface OnEditStateChangeListener {
    void onEditStateChanged();
}
