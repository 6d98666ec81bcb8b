package com.oblalor.android.lib.ui;

/**
 * Told by ResizeLayout when the soft keyboard opens or closes the layout.
 */
public interface SoftKeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
