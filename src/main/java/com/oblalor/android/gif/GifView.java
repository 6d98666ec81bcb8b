/*
 * An ImageView subclass whose stopAnimation only clears any view animation set on it; it does no
 * GIF decoding of its own.
 */
package com.oblalor.android.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 运营位里显示 GIF 图的视图。
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
