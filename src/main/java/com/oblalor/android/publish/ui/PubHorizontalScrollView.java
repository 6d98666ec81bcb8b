/*
 * A HorizontalScrollView with only the context-and-attributes constructor, so it can be inflated
 * from a layout.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** 表单中横向排开的照片 */
public class PubHorizontalScrollView extends HorizontalScrollView {
    public PubHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
