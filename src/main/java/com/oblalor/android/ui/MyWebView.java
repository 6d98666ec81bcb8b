/*
 * Adds nothing to WebView; the constructor that takes attributes is what lets a layout file
 * inflate it.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面中的网页控件，可以在布局中使用
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
