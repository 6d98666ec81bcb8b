/*
 * Expands a post's description by setting the scroll view's expanded flag and rebuilding its
 * items.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * A tap on a cut description shows all rows expanded.
 */
final class DescriptionExpandListener implements View.OnClickListener {
    final PostContentScrollView view;
    final ItemHolder holder;

    DescriptionExpandListener(PostContentScrollView view, ItemHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Taps while the expand button is hidden do nothing, so a description that is already
        // fully shown is not rebuilt.
        if (holder.expandButton.getVisibility() == View.VISIBLE) {
            view.expanded = true;
            view.rebuildItems();
        }
    }
}
