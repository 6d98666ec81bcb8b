package com.oblalor.android.ui;

/**
 * Told when the content a view shows has changed (e.g. the comment panel of a post page).
 */
public interface ContentChangeListener {

    void onContentChanged();
}
