/*
 * A horizontal LinearLayout whose itemSize is worked out once, at construction, e.g. a 1080 px
 * wide screen gives 270.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 拍照页底部的横向画廊，每张照片为itemSize见方（屏幕宽度的四分之一）
 */
public class GalleryLayout extends LinearLayout {
    public int itemSize;

    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Read only here, so itemSize does not follow a later change of screen width.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void removeItemView(View view) {
        removeView(view);
    }
}
