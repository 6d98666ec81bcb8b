/*
 * Linear layout that, as a page change listener, marks the dot for the current page in
 * pageContainer as selected and sets every other dot to unselected; it does nothing while
 * pageContainer is null.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.PageChangeListener;

/**
 * 页面切换时更新 pageContainer 中的分页指示点
 */
public class CustomGridView extends LinearLayout implements PageChangeListener {

    private LinearLayout pageContainer;

    private boolean autoPlay = true;

    private int lastPage = Integer.MIN_VALUE;

    private int pageCount = Integer.MIN_VALUE;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public final void onPageChanged(int toPage) { // 选中页的指示点设为选中，其余设为未选中
        if (pageContainer == null) {
            return;
        }
        // Each child of pageContainer must be an ImageView, with child i standing for page i; a
        // toPage outside that range leaves every dot unselected.
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            if (toPage != i) {
                ((ImageView) pageContainer.getChildAt(i)).setImageResource(R.drawable.page_unselected);
            } else {
                ((ImageView) pageContainer.getChildAt(i)).setImageResource(R.drawable.page_selected);
            }
        }
    }

}
