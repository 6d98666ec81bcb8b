package com.oblalor.android.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Supplies the icons that the detail rows put inline as &lt;img src='drawable id'/&gt;.
 */
final class InlineImageGetter implements Html.ImageGetter {
    final PostContentScrollView view;

    InlineImageGetter(PostContentScrollView view) {
        this.view = view;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = view.getResources().getDrawable(Integer.parseInt(source));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
