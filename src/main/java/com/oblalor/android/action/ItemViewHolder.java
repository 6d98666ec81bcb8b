/*
 * Holds the views of one item slot in an ActionView, together with its position; stopGifs walks
 * these holders to stop each gifView.
 */
package com.oblalor.android.action;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.gif.GifView;

/**
 * 活动项View.
 */
public final class ItemViewHolder {
    public LinearLayout container;
    public int position;
    public ImageView imageView;
    public GifView gifView;
    public WebView webView;
    final ActionView actionView;

    public ItemViewHolder(ActionView actionView) {
        this.actionView = actionView;
    }
}
