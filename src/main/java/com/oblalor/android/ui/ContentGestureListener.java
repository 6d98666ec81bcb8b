package com.oblalor.android.ui;

import android.view.GestureDetector;

/**
 * Gestures over the post content; the plain gestures need no handling of their own.
 */
final class ContentGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PostContentScrollView owner;

    ContentGestureListener(PostContentScrollView owner) {
        this.owner = owner;
    }
}
