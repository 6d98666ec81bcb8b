package com.oblalor.android.ui;

/**
 * Told by a JobListAdapter when the set of picked jobs changes.
 */
public interface BatchSelectListener {
    void updateButtonVisibility();
}
