package com.oblalor.android.ui;

import android.view.ViewTreeObserver;

/**
 * Once the chart's web view is laid out, it is scrolled back to its origin (the page may have
 * moved it while loading) and the listener removes itself.
 */
final class TrendChartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostContentScrollView owner;
    final ItemHolder holder;

    TrendChartLayoutListener(PostContentScrollView owner, ItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onGlobalLayout() {
        if (holder.trendWebView.getWidth() > 0) {
            holder.trendWebView.scrollTo(0, 0);
            holder.trendWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
