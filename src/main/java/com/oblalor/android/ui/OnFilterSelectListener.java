package com.oblalor.android.ui;

import java.util.ArrayList;

/**
 * Told the options picked in a filter panel.
 */
public interface OnFilterSelectListener {
    void onFilterSelected(ArrayList filters);
}
